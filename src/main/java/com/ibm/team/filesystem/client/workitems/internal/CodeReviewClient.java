/*
 * Implements the code review client as a thin layer over ICodeReviewService. Nearly every method
 * first checks its required arguments and throws IllegalArgumentException. It then turns the
 * caller's monitor into a SubMonitor of 100 units and wraps a child of it with monitorFor for the
 * service call. Methods that save a review pass the returned new state to the repository's item
 * manager through applyItemManagerUpdates, so local cached copies match the server. Both fields
 * are set once in the constructor and shared by all calls. updateCodeReview chains two service
 * saves in a fixed order.
 */
package com.ibm.team.filesystem.client.workitems.internal;

import com.ibm.team.filesystem.client.workitems.ICodeReviewClient;
import com.ibm.team.filesystem.reviews.common.CodeReviewUtil;
import com.ibm.team.filesystem.reviews.common.ICodeReview;
import com.ibm.team.filesystem.reviews.common.ICodeReviewHandle;
import com.ibm.team.filesystem.reviews.common.ICodeReviewService;
import com.ibm.team.filesystem.reviews.common.internal.dto.CodeReviewSaveResult;
import com.ibm.team.repository.client.ITeamRepository;
import com.ibm.team.repository.client.util.IClientLibraryContext;
import com.ibm.team.repository.common.IContributorHandle;
import com.ibm.team.repository.common.IFetchResult;
import com.ibm.team.repository.common.Location;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.common.UUID;
import com.ibm.team.scm.common.IChangeSetHandle;
import com.ibm.team.scm.common.IRepositoryProgressMonitor;
import com.ibm.team.scm.common.IWorkspaceHandle;
import com.ibm.team.workitem.common.model.IWorkItem;
import com.ibm.team.workitem.common.model.IWorkItemHandle;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.SubMonitor;

public class CodeReviewClient implements ICodeReviewClient {

	/**
	 * Supplies the item manager that receives saved review states and the repository URI used to
	 * build links.
	 */
	private ITeamRepository fRepo;
	/**
	 * Receives every delegated operation. It is taken from the library context when the object is
	 * constructed.
	 */
	private ICodeReviewService fCodeReviewService;

    /**
     * Construct a new code review client for the repository of the given
     * {@link IClientLibraryContext}.
     * 
     * @param context the client library context
     */
    public CodeReviewClient(IClientLibraryContext context) {
        fRepo = context.teamRepository();
        // The cast relies on the context returning an ICodeReviewService implementation for this
        // class key.
        fCodeReviewService = (ICodeReviewService) context.getServiceInterface(ICodeReviewService.class);
    }
    
	/**
	 * Adapts an Eclipse monitor into the repository monitor type that the service methods take.
	 * Callers pass a SubMonitor child, so the service's work counts against that child's share of
	 * the 100 units.
	 */
	private IRepositoryProgressMonitor monitorFor(IProgressMonitor monitor) {
		return IRepositoryProgressMonitor.ITEM_FACTORY.createItem(monitor);
	}
	
	/**
	 * Does nothing when the result is null or has no new state, for example after a save that
	 * produced no review. This way the item manager only ever receives a real ICodeReview.
	 */
	private void applyItemManagerUpdates(CodeReviewSaveResult saveResult) {
		if (saveResult != null && saveResult.getNewState() != null) {
			fRepo.itemManager().applyItemUpdates(Collections.singletonList(saveResult.getNewState()));
		}
	}
	
	@Override
	public CodeReviewSaveResult createCodeReview(final IWorkItemHandle workItem,
			final IWorkspaceHandle targetStream, final List<IContributorHandle> reviewers,
			final boolean submitForReview, final String submitComment, final IProgressMonitor monitor)
													throws TeamRepositoryException {

		if (workItem == null)
			throw new IllegalArgumentException("'workItem' cannot be null"); //$NON-NLS-1$
		if (targetStream == null)
			throw new IllegalArgumentException("'targetStream' cannot be null"); //$NON-NLS-1$

		final SubMonitor progress = SubMonitor.convert(monitor, 100);
        // reviewers must not be null. It is copied into an array of exactly its size before the
        // service call.
        CodeReviewSaveResult saveResult = fCodeReviewService.createCodeReview(workItem, targetStream,
        		reviewers.toArray(new IContributorHandle[reviewers.size()]), submitForReview,
        		submitComment, monitorFor(progress.newChild(100)));
		applyItemManagerUpdates(saveResult);
        return saveResult;
	}

	@Override
	public String makeCodeReviewUri(final IWorkItemHandle workItem, final IProgressMonitor monitor) throws TeamRepositoryException {

		if (workItem == null)
			throw new IllegalArgumentException("'workItem' cannot be null"); //$NON-NLS-1$
		
		// Splits progress into 70 units for the review lookup and 30 for the fallback work item
		// fetch.
		final SubMonitor progress = SubMonitor.convert(monitor, 100);
		
		final ICodeReview[] codeReviews = fCodeReviewService.findReviewByWorkItems(new IWorkItemHandle[] {workItem}, monitorFor(progress.newChild(70)));

		// The instanceof test also rejects a null first element. Calling done() uses up the 30
		// units left unspent when the fallback is skipped.
		if (codeReviews.length != 0 && codeReviews[0] instanceof ICodeReview) {
			progress.done();
			return CodeReviewUtil.makeCodeReviewUri(fRepo.getRepositoryURI(), codeReviews[0], null);
		}
        // No code review found: fall back to the URI of the work item itself
        final IFetchResult result = fRepo.itemManager().fetchCompleteItemsPermissionAware(Collections.singletonList(workItem), 
        		0, progress.newChild(30));
        
        // An empty fetch result, or a first item that is not an IWorkItem, gives null instead of a
        // URI.
        final List<?> items = result.getRetrievedItems();
        if (items.size() < 1 || !(items.get(0) instanceof IWorkItem))
            return null;
        
        final IWorkItem fetchedWorkItem = (IWorkItem) items.get(0);
        // An IllegalStateException from building the work item's location also gives null. This
        // matches the interface's "null if none could be determined".
        try {
            return Location.namedLocation(fetchedWorkItem, fRepo.getRepositoryURI()).toAbsoluteUri().toString();
        } catch (IllegalStateException e) {
            return null;
        }
	}
	
	@Override
	public IChangeSetHandle[] getChangeSetsFromWorkItem(final IWorkItemHandle workItem, final IProgressMonitor monitor)
		throws TeamRepositoryException {

		if (workItem == null)
			throw new IllegalArgumentException("'workItem' cannot be null"); //$NON-NLS-1$

		final SubMonitor progress = SubMonitor.convert(monitor, 100);
        return fCodeReviewService.getChangeSetsFromWorkItem(workItem, monitorFor(progress.newChild(100)));
	}

	@Override
	public IWorkspaceHandle getTargetStream(final IWorkItemHandle workItem, final IProgressMonitor monitor) 
		throws TeamRepositoryException {

		if (workItem == null)
			throw new IllegalArgumentException("'workItem' cannot be null"); //$NON-NLS-1$

        final SubMonitor progress = SubMonitor.convert(monitor, 100);		

		// Gives all 100 units to the single lookup, because no fallback step follows.
		final ICodeReview[] codeReviews = fCodeReviewService.findReviewByWorkItems(new IWorkItemHandle[] {workItem}, monitorFor(progress.newChild(100)));
		// Requires exactly one result that is a non-null review. makeCodeReviewUri, by contrast,
		// accepts the first element of any non-empty array. A work item with no review gives null.
		return (codeReviews.length == 1 && 
					codeReviews[0] instanceof ICodeReview) ? codeReviews[0].getTargetWorkspace(): null;
	}

	@Override
	public void setTargetStream(final IWorkItemHandle workItem, final IWorkspaceHandle targetStream,
			final IProgressMonitor monitor) throws TeamRepositoryException {
		if (workItem == null)
			throw new IllegalArgumentException("'workItem' cannot be null"); //$NON-NLS-1$
		if (targetStream == null)
			throw new IllegalArgumentException("'targetStream' cannot be null"); //$NON-NLS-1$
		
        final SubMonitor progress = SubMonitor.convert(monitor, 100);
		// The save result is used only to refresh the item manager and is not returned, so a save
		// that fails without an exception goes unreported to the caller.
		CodeReviewSaveResult saveResult = fCodeReviewService.setTargetStream(workItem, targetStream, monitorFor(progress.newChild(100)));
		applyItemManagerUpdates(saveResult);
	}

	@Override
	public List<ICodeReview> getCodeReviews(final List<IWorkItemHandle> workItems,
			final IProgressMonitor monitor) throws TeamRepositoryException {

		if (workItems == null)
			throw new IllegalArgumentException("'workItems' cannot be null"); //$NON-NLS-1$
		
		// The caller's monitor is wrapped directly, without a SubMonitor. The result array has one
		// slot per work item, and a slot is null when that work item has no review.
		final ICodeReview[] codeReviewArray = fCodeReviewService.findReviewByWorkItems(
			workItems.toArray(new IWorkItemHandle[workItems.size()]), monitorFor(monitor));	
		// Each found review is replaced by the object the item manager returns for it, when that
		// object is an ICodeReview. For example, work items [w1, w2] give [r1, null], which
		// becomes [cached r1, null].
		for (int i = 0; i < codeReviewArray.length; i ++) {
			if (codeReviewArray[i] != null) {
			    final List<?> proxy = fRepo.itemManager().applyItemUpdates(
			    	Arrays.asList(new ICodeReview[] { codeReviewArray[i] }));
			    if (!proxy.isEmpty() && proxy.get(0) instanceof ICodeReview)
			        codeReviewArray[i] = (ICodeReview) proxy.get(0);
			}
		}
		// Arrays.asList gives a fixed-size list backed by the array, so callers cannot add or
		// remove entries.
		return Arrays.asList(codeReviewArray);
	}

	@Override
	public CodeReviewSaveResult updateCodeReview(final IWorkItemHandle workItem, 
			final IWorkspaceHandle targetStream, final List<IContributorHandle> reviewers,
			final IProgressMonitor monitor) throws TeamRepositoryException {
		if (workItem == null)
			throw new IllegalArgumentException("'workItem' cannot be null"); //$NON-NLS-1$
		if (targetStream == null)
			throw new IllegalArgumentException("'targetStream' cannot be null"); //$NON-NLS-1$
		
        final SubMonitor progress = SubMonitor.convert(monitor, 100);		
        // Setting the target stream takes the first 50 units. Adding reviewers, when there are
        // any, takes the remaining 50.
        CodeReviewSaveResult saveResult = fCodeReviewService.setTargetStream(workItem, targetStream, monitorFor(progress.newChild(50)));
        // Stops after the target stream step if that save failed or returned no state. In that
        // case the reviewers are never sent, and the first step's result is returned.
        if (saveResult != null && (!saveResult.isSaveSucceeded() || saveResult.getNewState() == null) )
    		return saveResult;

        // The reviewer step starts from the state saved in step one. That state stays null only
        // when the service returned no result at all.
        ICodeReview savedCodeReview = null;
        if (saveResult != null)
        	savedCodeReview = saveResult.getNewState();
        // With no reviewers, the state from step one goes to the item manager and that result is
        // returned. Otherwise the reviewer save replaces saveResult, so the caller sees only the
        // second outcome.
        if (reviewers == null || reviewers.isEmpty()) {
            if (savedCodeReview != null)
                fRepo.itemManager().applyItemUpdates(Collections.singletonList(savedCodeReview));
        } else {
            saveResult = fCodeReviewService.addReviewers(savedCodeReview, reviewers.toArray(new IContributorHandle[reviewers.size()]), monitorFor(progress.newChild(50)));
            applyItemManagerUpdates(saveResult);
        }
		return saveResult;
	}
	
	@Override
	public CodeReviewSaveResult removeIssue(final ICodeReviewHandle codeReview, UUID fileId, 
			final UUID issueId, final IProgressMonitor monitor)
			throws TeamRepositoryException {

		if (codeReview == null)
			throw new IllegalArgumentException("'codeReview' cannot be null"); //$NON-NLS-1$
		// fileId is not checked and is passed to the service as given.
		if (issueId == null)
			throw new IllegalArgumentException("'issueId' cannot be null"); //$NON-NLS-1$

        final SubMonitor progress = SubMonitor.convert(monitor, 100);		
		final CodeReviewSaveResult saveResult = 
			fCodeReviewService.removeIssue(codeReview, fileId, issueId, monitorFor(progress.newChild(100)));
		applyItemManagerUpdates(saveResult);
		return saveResult;
	}

	@Override
	public CodeReviewSaveResult submitForReview(final ICodeReviewHandle codeReview,
			final String submitComment, final IProgressMonitor monitor) throws TeamRepositoryException {
		if (codeReview == null)
			throw new IllegalArgumentException("'codeReview' cannot be null"); //$NON-NLS-1$

        final SubMonitor progress = SubMonitor.convert(monitor, 100);		
		final CodeReviewSaveResult saveResult = 
			fCodeReviewService.submitForReview(codeReview, submitComment, monitorFor(progress.newChild(100)));
		applyItemManagerUpdates(saveResult);
		return saveResult;
	}

	@Override
	public CodeReviewSaveResult closeReview(final ICodeReviewHandle codeReview, 
			final IProgressMonitor monitor) throws TeamRepositoryException {
		
		if (codeReview == null)
			throw new IllegalArgumentException("'codeReview' cannot be null"); //$NON-NLS-1$

        final SubMonitor progress = SubMonitor.convert(monitor, 100);		
		final CodeReviewSaveResult saveResult = fCodeReviewService.closeReview(codeReview, monitorFor(progress.newChild(100)));
		applyItemManagerUpdates(saveResult);
		return saveResult;
	}

	@Override
	public CodeReviewSaveResult startReview(final ICodeReviewHandle codeReview,
			final IProgressMonitor monitor) throws TeamRepositoryException {

		if (codeReview == null)
			throw new IllegalArgumentException("'codeReview' cannot be null"); //$NON-NLS-1$
		
        final SubMonitor progress = SubMonitor.convert(monitor, 100);		
		final CodeReviewSaveResult saveResult = fCodeReviewService.startReview(codeReview, monitorFor(progress.newChild(100)));
		applyItemManagerUpdates(saveResult);
		return saveResult;
	}

	@Override
	public CodeReviewSaveResult restartReview(final ICodeReviewHandle codeReview,
			final IProgressMonitor monitor) throws TeamRepositoryException {
		
		if (codeReview == null)
			throw new IllegalArgumentException("'codeReview' cannot be null"); //$NON-NLS-1$

        final SubMonitor progress = SubMonitor.convert(monitor, 100);		
		final CodeReviewSaveResult saveResult = fCodeReviewService.restartReview(codeReview, monitorFor(progress.newChild(100)));
		applyItemManagerUpdates(saveResult);
		return saveResult;
	}

	@Override
	public CodeReviewSaveResult approveReview(final ICodeReviewHandle codeReview, 
			final String approvalComment, final IProgressMonitor monitor) throws TeamRepositoryException{
		// Delegates with a duration of 0, which the interface defines as "not specified".
		return approveReviewWithCustomDuration(codeReview, approvalComment, 0, monitor);
	}

	@Override
	public CodeReviewSaveResult approveReviewWithCustomDuration(final ICodeReviewHandle codeReview, 
			final String approvalComment, final int reviewDuration, 
			final IProgressMonitor monitor) throws TeamRepositoryException{
		
		if (codeReview == null)
			throw new IllegalArgumentException("'codeReview' cannot be null"); //$NON-NLS-1$
		// Zero passes this check, so a duration of 0 reaches the service unchanged.
		if (reviewDuration < 0)
			throw new IllegalArgumentException("'reviewDuration' cannot be negative"); //$NON-NLS-1$

		
        final SubMonitor progress = SubMonitor.convert(monitor, 100);		
		final CodeReviewSaveResult saveResult = fCodeReviewService.approveReviewWithCustomDuration(codeReview, approvalComment, reviewDuration, monitorFor(progress.newChild(100)));
		applyItemManagerUpdates(saveResult);
		return saveResult;
	}
	
	@Override
	public CodeReviewSaveResult returnReview(final ICodeReviewHandle codeReview, 
			final String returnComment, final IProgressMonitor monitor) throws TeamRepositoryException{
		// Delegates with a duration of 0, the same "not specified" value that approveReview uses.
		return returnReviewWithCustomDuration(codeReview, returnComment, 0, monitor);
	}

	@Override
	public CodeReviewSaveResult returnReviewWithCustomDuration(final ICodeReviewHandle codeReview, 
			final String returnComment, final int reviewDuration, 
			final IProgressMonitor monitor) throws TeamRepositoryException{

		if (codeReview == null)
			throw new IllegalArgumentException("'codeReview' cannot be null"); //$NON-NLS-1$
		// Applies the same non-negative rule as the approval path.
		if (reviewDuration < 0)
			throw new IllegalArgumentException("'reviewDuration' cannot be negative"); //$NON-NLS-1$

		
        final SubMonitor progress = SubMonitor.convert(monitor, 100);		
		final CodeReviewSaveResult saveResult = fCodeReviewService.returnReviewWithCustomDuration(codeReview, returnComment, reviewDuration, monitorFor(progress.newChild(100)));
		applyItemManagerUpdates(saveResult);
		return saveResult;
	}

	@Override
	public CodeReviewSaveResult addReviewers(final ICodeReviewHandle codeReview,
			final List<IContributorHandle> reviewersToAdd, final IProgressMonitor monitor) throws TeamRepositoryException {
		if (codeReview == null)
			throw new IllegalArgumentException("'codeReview' cannot be null"); //$NON-NLS-1$

        final SubMonitor progress = SubMonitor.convert(monitor, 100);		
		// reviewersToAdd must not be null. It is copied into an array of its own size.
		final CodeReviewSaveResult saveResult =  
			fCodeReviewService.addReviewers(codeReview, reviewersToAdd.toArray(new IContributorHandle[reviewersToAdd.size()]), monitorFor(progress.newChild(100)));
		applyItemManagerUpdates(saveResult);    		
		return saveResult;
	}

	@Override
	public CodeReviewSaveResult removeReviewers(final ICodeReviewHandle codeReview,
			final IContributorHandle[] reviewersToRemove, final IProgressMonitor monitor) throws TeamRepositoryException {

		if (codeReview == null)
			throw new IllegalArgumentException("'codeReview' cannot be null"); //$NON-NLS-1$
		
        final SubMonitor progress = SubMonitor.convert(monitor, 100);		
		// The reviewer array is handed to the service as given, with no null check.
		final CodeReviewSaveResult saveResult = 
			fCodeReviewService.removeReviewers(codeReview, reviewersToRemove, monitorFor(progress.newChild(100)));
		applyItemManagerUpdates(saveResult);
		return saveResult;
	}
}
