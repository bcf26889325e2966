package com.ibm.team.filesystem.client.workitems;

import com.ibm.team.filesystem.reviews.common.ICodeReview;
import com.ibm.team.filesystem.reviews.common.ICodeReviewHandle;
import com.ibm.team.filesystem.reviews.common.internal.dto.CodeReviewSaveResult;
import com.ibm.team.repository.common.IContributorHandle;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.common.UUID;
import com.ibm.team.scm.common.IChangeSetHandle;
import com.ibm.team.scm.common.IWorkspaceHandle;
import com.ibm.team.workitem.common.model.IWorkItemHandle;

import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * Provides client interfaces to create, read, update and delete (CRUD)
 * Code Reviews (aka. code review reports)
 * <p>
 * The creation or update of a code review also allows one to set the
 * target stream for the resolution of a work item.
 * One should:
 * 1) to modify the target stream of the work item's resolution:
 *    perform setTargetStream()
 * 2) to access a code review for a given work item:
 *    use getCodeReviews()
 * 3) to update an existing code review: issue one or many of:
 *    update methods (startReview, closeReview, ..., etc.)
 * </p>
 */
public interface ICodeReviewClient {

	/**
	 * Create a new code review, including the designated reviewers and also
	 * set the target stream for the resolution of the associated work item.
	 * If the submitForReview parameter is true, the code review is also
	 * submitted for review. Otherwise, this must be done in a subsequent
	 * operation.
	 * 
	 * @param workItem The work item to create the code review for
	 * 
	 * @param targetStream The target stream for the work item resolution
	 * 
	 * @param reviewers List of reviewers to include on the code review
	 * 
	 * @param submitForReview If true, the code review is automatically
	 *     submitted
	 * 
	 * @param submitComment A comment associated with a code review
	 *     submission.  May be null.
	 * 
	 * @param monitor null or an existing progress monitor
	 * 
	 * @throws IllegalArgumentException if any required parameter is null
	 * @throws TeamRepositoryException if the operation fails on the server
	 * 
	 * @return The CodeReviewSaveResult describing the outcome of the operation
	 */
	CodeReviewSaveResult createCodeReview(IWorkItemHandle workItem, IWorkspaceHandle targetStream,
			List<IContributorHandle> reviewers, boolean submitForReview,
			String submitComment, IProgressMonitor monitor) throws TeamRepositoryException;
	
	/**
	 * Make a URI that points to the code review associated with a
	 * work item. If no code review is found for the work item, the
	 * work item is fetched and the absolute URI of the work item
	 * itself is returned instead.
	 * @param workItem The work item to create the URI for
	 * @param monitor null or an existing progress monitor
	 * @throws IllegalArgumentException if workItem is null
	 * @throws TeamRepositoryException If the operation fails on the server
	 * @return The absolute URI that points to the code review
	 * for this work item, or null if none could be determined.
	 */
	String makeCodeReviewUri(IWorkItemHandle workItem, IProgressMonitor monitor) throws TeamRepositoryException;
	
	/**
	 * Return the array of change sets included in the code review
	 * set associated with a given work item.
	 * @param workItem The work item
	 * @param monitor null or an existing progress monitor
	 * @throws IllegalArgumentException if workItem is null.
	 * @throws TeamRepositoryException if the operation fails on the server
	 * @return array of change sets on the code review associated with this work item.
	 */
	IChangeSetHandle[] getChangeSetsFromWorkItem(IWorkItemHandle workItem, IProgressMonitor monitor) throws TeamRepositoryException;

	/**
	 * Return the target stream specified for work that is associated
	 * with a given work item.
	 * 
	 * @param workItem The work item to perform the search with
	 * 
	 * @param monitor null or an existing progress monitor
	 * 
	 * @throws IllegalArgumentException if workItem is null
	 * @throws TeamRepositoryException if the operation fails on the server
	 * 
	 * @return The handle of an existing target stream or null if unknown.
	 */
	IWorkspaceHandle getTargetStream(IWorkItemHandle workItem, IProgressMonitor monitor) 
			throws TeamRepositoryException;

	/**
	 * Set the target stream on the code review associated with the work item.
	 * 
	 * @param workItem The work item to set the target stream on
	 * 
	 * @param targetStream The target stream for the work item resolution
	 * 
	 * @param monitor null or an existing progress monitor
	 * 
	 * @throws IllegalArgumentException if workItem or targetStream is null
	 * @throws TeamRepositoryException if the operation fails
	 */
	void setTargetStream(IWorkItemHandle workItem, IWorkspaceHandle targetStream,
			IProgressMonitor monitor) throws TeamRepositoryException;

	/**
	 * Find all the code reviews that are associated with each work item.
	 * 
	 * @param workItems List of work items to get code reviews for
	 * 
	 * @param monitor null or an existing progress monitor
	 * 
	 * @throws IllegalArgumentException if workItems is null.
	 * @throws TeamRepositoryException if the operation fails on the server
	 * 
	 * @return List of code reviews or nulls for specified work items
	 */
	List<ICodeReview> getCodeReviews(List<IWorkItemHandle> workItems,
			IProgressMonitor monitor) throws TeamRepositoryException;

	/**
	 * Modify an existing code review, including the target stream and
	 * reviewers for the resolution of the readiness determination for
	 * a work item.
	 * 
	 * @param workItem The work item to create the code review for
	 * 
	 * @param targetStream The target stream for the work item resolution
	 * 
	 * @param reviewers List of reviewers to include on the code review
	 * 
	 * @param monitor null or an existing progress monitor
	 * 
	 * @throws IllegalArgumentException if any required parameter is null
	 * @throws TeamRepositoryException if the operation fails on the server
	 * 
	 * @return The CodeReviewSaveResult describing the outcome of the operation
	 */
	CodeReviewSaveResult updateCodeReview(IWorkItemHandle workItem,
			IWorkspaceHandle targetStream, List<IContributorHandle> reviewers,
			IProgressMonitor monitor) throws TeamRepositoryException;

	/**
	 * Remove the specified issue from the code review that contains it. 
	 * @param codeReview The handle of the code review to remove the issue from
	 * @param fileId The UUID of the file the issue belongs to
	 * @param issueId The UUID of the issue to delete from the code review.
	 * @param monitor null or an existing progress monitor
	 * @throws IllegalArgumentException If codeReview is null or if
	 * issueId is null.
	 * @throws TeamRepositoryException If the operation fails on the server
	 * @return The CodeReviewSaveResult describing the outcome of the operation
	 */
	CodeReviewSaveResult removeIssue(ICodeReviewHandle codeReview,
			UUID fileId, UUID issueId, IProgressMonitor monitor)
			throws TeamRepositoryException;

	/**
	 * Submits a code review for review.
	 * 
	 * @param codeReview A handle to the code review to submit for review.
	 * @param submitComment A comment to include on the code review
	 * @param monitor null or an existing progress monitor
	 * @throws IllegalArgumentException If codeReview is null.
	 * @throws TeamRepositoryException If the operation fails on the server
	 * @return The CodeReviewSaveResult describing the outcome of the operation
	 */
	CodeReviewSaveResult submitForReview(ICodeReviewHandle codeReview,
			String submitComment, IProgressMonitor monitor)
			throws TeamRepositoryException;

	/**
	 * Closes a review.
	 * 
	 * @param codeReview A handle to the code review to close.
	 * @param monitor null or an existing progress monitor
	 * @throws IllegalArgumentException If codeReview is null
	 * @throws TeamRepositoryException If the operation fails on the server
	 */
	CodeReviewSaveResult closeReview(ICodeReviewHandle codeReview,
			IProgressMonitor monitor) throws TeamRepositoryException;

	/**
	 * Starts a review.
	 * 
	 * @param codeReview A handle to the code review to start review on.
	 * @param monitor null or an existing progress monitor
	 * @throws IllegalArgumentException If codeReview is null
	 * @throws TeamRepositoryException If the operation fails on the server
	 */
	CodeReviewSaveResult startReview(ICodeReviewHandle codeReview,
			IProgressMonitor monitor) throws TeamRepositoryException;

	/**
	 * Restarts a review.
	 * 
	 * @param codeReview A handle to the code review to restart.
	 * @param monitor null or an existing progress monitor
	 * @throws IllegalArgumentException If codeReview is null
	 * @throws TeamRepositoryException If the operation fails on the server
	 */
	CodeReviewSaveResult restartReview(ICodeReviewHandle codeReview,
			IProgressMonitor monitor) throws TeamRepositoryException;

	/**
	 * Set the code review into the approved state.
	 * 
	 * @param codeReview A handle to the code review to mark approved.
	 * @param approvalComment. The approval comment to associated with the operation
	 * @param monitor null or an existing progress monitor
	 * @throws IllegalArgumentException If codeReview is null.
	 * @throws TeamRepositoryException If the operation fails on the server
	 */
	CodeReviewSaveResult approveReview(ICodeReviewHandle codeReview,
			String approvalComment, IProgressMonitor monitor)
			throws TeamRepositoryException;

	/**
	 * Set the code review into the approved state.
	 * 
	 * @param codeReview A handle to the code review to mark approved.
	 * @param approvalComment. The approval comment to associated with the operation
	 * @param reviewDuration. The review duration. Zero for not specified.
	 * @param monitor null or an existing progress monitor
	 * 
	 * @throws IllegalArgumentException If codeReview is null.
	 * @throws IllegalArgumentException If reviewDuration is negative.
	 * 
	 * @throws TeamRepositoryException If the operation fails on the server
	 */
	CodeReviewSaveResult approveReviewWithCustomDuration(ICodeReviewHandle codeReview,
			String approvalComment, int reviewDuration, IProgressMonitor monitor)
			throws TeamRepositoryException;

	/**
	 * Set the code review into the returned for changes state.
	 * 
	 * @param codeReview A handle to the code review to mark changes required.
	 * @param returnComment. The return comment to associated with the operation
	 * @param monitor null or an existing progress monitor
	 * @throws IllegalArgumentException If codeReview is null.
	 * @throws TeamRepositoryException If the operation fails on the server
	 */
	CodeReviewSaveResult returnReview(ICodeReviewHandle codeReview,
			String returnComment, IProgressMonitor monitor)
			throws TeamRepositoryException;
	
	/**
	 * Set the code review into the returned for changes state.
	 * 
	 * @param codeReview A handle to the code review to mark changes required.
	 * @param returnComment. The return comment to associated with the operation
	 * @param reviewDuration. The review duration. Zero for not specified.
	 * @param monitor null or an existing progress monitor
	 * @throws IllegalArgumentException If codeReview is null.
	 * @throws IllegalArgumentException If reviewDuration is negative.
	 * @throws TeamRepositoryException If the operation fails on the server
	 */
	CodeReviewSaveResult returnReviewWithCustomDuration(ICodeReviewHandle codeReview,
			String returnComment, int reviewDuration, IProgressMonitor monitor)
			throws TeamRepositoryException;
	
	/**
	 * Add reviewers to an existing code review.
	 * 
	 * @param codeReview The code review to add the reviewers to
	 * @param reviewersToAdd The specified list of reviewers to add to this code review.
	 * @param monitor null or an existing progress monitor
	 * @throws IllegalArgumentException if codeReview is null.
	 * @throws TeamRepositoryException If the operation fails on the server
	 * @return The CodeReviewSaveResult describing the outcome of the operation
	 */
	CodeReviewSaveResult addReviewers(ICodeReviewHandle codeReview,
			List<IContributorHandle> reviewersToAdd, IProgressMonitor monitor)
			throws TeamRepositoryException;

	/**
	 * Remove a list of reviewers from a code review
	 * @param codeReview The code review to remove from
	 * @param reviewersToRemove The list of reviewers to remove
	 * @param monitor null or an existing progress monitor
	 * @throws IllegalArgumentException if codeReview is null.
	 * @throws TeamRepositoryException If the operation fails on the server
	 * @return The CodeReviewSaveResult describing the outcome of the operation
	 */
	CodeReviewSaveResult removeReviewers(ICodeReviewHandle codeReview,
			IContributorHandle[] reviewersToRemove, IProgressMonitor monitor)
			throws TeamRepositoryException;
	
}
