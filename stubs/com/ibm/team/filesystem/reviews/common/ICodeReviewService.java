// Stand-in for the host platform: only what this plug-in calls.
package com.ibm.team.filesystem.reviews.common;

import com.ibm.team.filesystem.reviews.common.internal.dto.CodeReviewSaveResult;
import com.ibm.team.repository.common.IContributorHandle;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.common.UUID;
import com.ibm.team.scm.common.IChangeSetHandle;
import com.ibm.team.scm.common.IRepositoryProgressMonitor;
import com.ibm.team.scm.common.IWorkspaceHandle;
import com.ibm.team.workitem.common.model.IWorkItemHandle;

public interface ICodeReviewService {

	CodeReviewSaveResult createCodeReview(IWorkItemHandle workItem, IWorkspaceHandle targetStream, IContributorHandle[] reviewers, boolean submitForReview, String submitComment, IRepositoryProgressMonitor monitor) throws TeamRepositoryException;

	ICodeReview[] findReviewByWorkItems(IWorkItemHandle[] workItems, IRepositoryProgressMonitor monitor) throws TeamRepositoryException;

	IChangeSetHandle[] getChangeSetsFromWorkItem(IWorkItemHandle workItem, IRepositoryProgressMonitor monitor) throws TeamRepositoryException;

	CodeReviewSaveResult setTargetStream(IWorkItemHandle workItem, IWorkspaceHandle targetStream, IRepositoryProgressMonitor monitor) throws TeamRepositoryException;

	CodeReviewSaveResult addReviewers(ICodeReviewHandle codeReview, IContributorHandle[] reviewers, IRepositoryProgressMonitor monitor) throws TeamRepositoryException;

	CodeReviewSaveResult removeReviewers(ICodeReviewHandle codeReview, IContributorHandle[] reviewers, IRepositoryProgressMonitor monitor) throws TeamRepositoryException;

	CodeReviewSaveResult removeIssue(ICodeReviewHandle codeReview, UUID fileId, UUID issueId, IRepositoryProgressMonitor monitor) throws TeamRepositoryException;

	CodeReviewSaveResult submitForReview(ICodeReviewHandle codeReview, String comment, IRepositoryProgressMonitor monitor) throws TeamRepositoryException;

	CodeReviewSaveResult closeReview(ICodeReviewHandle codeReview, IRepositoryProgressMonitor monitor) throws TeamRepositoryException;

	CodeReviewSaveResult startReview(ICodeReviewHandle codeReview, IRepositoryProgressMonitor monitor) throws TeamRepositoryException;

	CodeReviewSaveResult restartReview(ICodeReviewHandle codeReview, IRepositoryProgressMonitor monitor) throws TeamRepositoryException;

	CodeReviewSaveResult approveReviewWithCustomDuration(ICodeReviewHandle codeReview, String comment, int reviewDuration, IRepositoryProgressMonitor monitor) throws TeamRepositoryException;

	CodeReviewSaveResult returnReviewWithCustomDuration(ICodeReviewHandle codeReview, String comment, int reviewDuration, IRepositoryProgressMonitor monitor) throws TeamRepositoryException;
}
