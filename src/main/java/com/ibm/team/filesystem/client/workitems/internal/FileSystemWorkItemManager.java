/*
 * Delivers change sets while updating their work items, and creates or deletes change-set links
 * through a remote filesystem work item service. The constructor takes the repository, the service
 * proxy and the link manager from the context, and the methods share them. deliverAndResolve wraps
 * its work in an advisable deliver operation. Its block checks preconditions, refetches and
 * prepares the work items, delivers from the source connection, then refreshes the client working
 * copies. The link methods call the service first and only then pass the result to the item and
 * link managers.
 */
package com.ibm.team.filesystem.client.workitems.internal;

import com.ibm.team.filesystem.client.FileSystemException;
import com.ibm.team.filesystem.client.operations.IDeliverOperation;
import com.ibm.team.filesystem.client.workitems.IFileSystemWorkItemManager;
import com.ibm.team.filesystem.common.workitems.internal.IFilesystemWorkItemService;
import com.ibm.team.filesystem.common.workitems.internal.dto.DeliverAndResolveDTO;
import com.ibm.team.filesystem.common.workitems.internal.dto.FilesystemWorkItemsDTOFactory;
import com.ibm.team.links.client.ILinkManager;
import com.ibm.team.links.common.ILink;
import com.ibm.team.process.common.advice.IObjectsResponse;
import com.ibm.team.process.common.advice.IOperationReport;
import com.ibm.team.repository.client.ITeamRepository;
import com.ibm.team.repository.client.util.IClientLibraryContext;
import com.ibm.team.repository.common.IContributorHandle;
import com.ibm.team.repository.common.StaleDataException;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.scm.client.IWorkspaceConnection;
import com.ibm.team.scm.client.internal.ScmClientLibraryContext;
import com.ibm.team.scm.client.internal.WorkspaceConnection;
import com.ibm.team.scm.client.internal.isv.IWorkspaceDeliverRunnable;
import com.ibm.team.scm.client.internal.isv.IWorkspaceOperationRunner;
import com.ibm.team.scm.client.internal.process.ClientAdvisableOperation;
import com.ibm.team.scm.client.internal.process.ProcessUtils;
import com.ibm.team.scm.common.IBaselineHandle;
import com.ibm.team.scm.common.IChangeSetHandle;
import com.ibm.team.scm.common.IRepositoryProgressMonitor;
import com.ibm.team.scm.common.IWorkspaceHandle;
import com.ibm.team.scm.common.dto.IChangeHistorySyncReport;
import com.ibm.team.scm.common.dto.IComponentLockReport;
import com.ibm.team.scm.common.process.DeliverOperationData;
import com.ibm.team.scm.common.process.RepositoryRunnable;
import com.ibm.team.scm.common.process.RunnableAdvisableOperation;
import com.ibm.team.workitem.client.IWorkItemClient;
import com.ibm.team.workitem.client.IWorkItemWorkingCopyManager;
import com.ibm.team.workitem.common.model.IWorkItem;
import com.ibm.team.workitem.common.model.IWorkItemHandle;
import com.ibm.team.workitem.common.model.WorkItemApprovals;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.SubMonitor;

/**
 * {@link FileSystemWorkItemManager} implementation of an {@link IFileSystemWorkItemManager}
 */
public class FileSystemWorkItemManager implements IFileSystemWorkItemManager {

	/** filesystem work item service */
	private final IFilesystemWorkItemService service;
	
	/** Team repository */
	private final ITeamRepository repo;
	
	/**
	 * Looked up once in the constructor. The link methods use it to record saved or deleted links
	 * after the service call succeeds.
	 */
	private ILinkManager linkManager;

    /**
     * Create a {@link FileSystemWorkItemManager} for the given repository.
     * 
     * @param lctx client library context
     */
	public FileSystemWorkItemManager(final IClientLibraryContext lctx) {
		// The SCM context wrapper supplies both the team repository and the service proxy. The
		// link manager lookup needs repo, so it comes after it.
		final ScmClientLibraryContext context = new ScmClientLibraryContext(lctx);
		this.repo = context.teamRepository();
		this.service = (IFilesystemWorkItemService) context.getServiceInterface(IFilesystemWorkItemService.class);
		this.linkManager = (ILinkManager) repo.getClientLibrary(ILinkManager.class);
	}

	@Override
	public IOperationReport deliverAndResolve(final IChangeHistorySyncReport syncReport, final IWorkspaceConnection source, final IWorkspaceConnection target,
            final List<IChangeSetHandle> changeSets, final List<IComponentLockReport> toRelease, final List<IWorkItem> workItems, final boolean shouldResolve, 
            final String comment, final boolean addReview, final String subject, final List<IContributorHandle> reviewers, final Timestamp dueDate, 
            final IDeliverOperation deliverOperation, final IProgressMonitor monitor) throws TeamRepositoryException {
		// The DTO carries only the resolve flag. Comment, review subject, reviewers and due date
		// reach the server through the items prepared by createReviewTask.
		final DeliverAndResolveDTO data = FilesystemWorkItemsDTOFactory.eINSTANCE.createDeliverAndResolveDTO();
		// values 
		data.setShouldResolveWorkItem(shouldResolve);
		// required
		if (changeSets == null || changeSets.isEmpty()) {throw new IllegalArgumentException();}
		if (workItems == null || workItems.isEmpty()) {throw new IllegalArgumentException();}
		// An empty toRelease list is accepted, unlike empty change sets or work items. syncReport,
		// comment, subject, reviewers and dueDate are not checked here.
		if (toRelease == null) {throw new IllegalArgumentException();}
		// optional, so no checks
		// validate
		final List<IChangeSetHandle> theChangeSets = WorkspaceConnection.checkAgainstReport(syncReport, false, changeSets, source.teamRepository());
        // Snapshot of the caller's items taken before the operation runs. After delivery, these
        // originals, not the refetched copies, are refreshed in the working copy manager.
        final IWorkItem[] originalWorkItems = workItems.toArray(new IWorkItem[0]);
        // run
        DeliverOperationData deliverData = new DeliverOperationData(new ProcessUtils.ClientProcessProxy(repo), source.getResolvedWorkspace(), target.getResolvedWorkspace(),
                Collections.EMPTY_LIST, changeSets);
        // Of the 100 ticks, 1 goes to building the advisable operation and 99 to running it.
        SubMonitor progress = SubMonitor.convert(monitor, 100);
        // Process advice is computed against the target workspace from deliverData. deliverData
        // lists the change sets as the caller gave them, while the delivery inside the block uses
        // theChangeSets.
        final RunnableAdvisableOperation operation = new ClientAdvisableOperation(repo, "com.ibm.team.scm.client.deliver", deliverData, target.getResolvedWorkspace(),
                                progress.newChild(1));

        operation.setIgnoredExceptions(false);
        // invoke
        operation.setBlock(new RepositoryRunnable() {
            // Runs only when processExec executes the operation. A precondition failure stops it
            // before any work item is fetched or changed.
            @Override
            public Object run(IProgressMonitor monitor) throws TeamRepositoryException {
            	// run through pre conditions
                preDeliverConditions(deliverOperation, monitor);
                // create reviews
                List<IWorkItem> workingCopies = new ArrayList<IWorkItem>(workItems.size());
                List<IWorkItem> refetchedItems = repo.itemManager().fetchCompleteItems(workItems, 1, monitor);
                // refetch all items to mitigate StaleDataException
                List<IWorkItem> toUpdate = new ArrayList<IWorkItem>(workItems.size());
                // Results are matched to inputs by index, so this assumes one result per requested
                // item, in the same order. A null entry falls back to the caller's copy: inputs
                // [A, B] with results [A', null] give [A', B].
                for (int i = 0; i < refetchedItems.size(); i++) {
                	IWorkItem fromRepo = refetchedItems.get(i);
                	if (fromRepo == null) {
                		toUpdate.add(workItems.get(i));
                	} else {
                		toUpdate.add(fromRepo);
                	}
                }
                // add approvals and save
                for (IWorkItem workItem : toUpdate) {
                	// Called for every item whether or not addReview is set, with the verification
                	// approval type. The returned item, not the input, is what the service
                	// receives.
                	IWorkItem wc = WorkItemUtils.createReviewTask(repo, workItem, //
                			WorkItemApprovals.VERIFICATION_TYPE.getIdentifier(), //
                			subject, reviewers, addReview, comment, false, dueDate, monitor);
                	workingCopies.add(wc);
                }
                
            	// run outgoing change sets
                IOperationReport report = ((IWorkspaceOperationRunner)source).runDeliver(new IWorkspaceDeliverRunnable() {
                    @Override
                    public IObjectsResponse deliver(IWorkspaceConnection workspace, IWorkspaceConnection targetWorkspace, IBaselineHandle[] baseline, IChangeSetHandle[] outgoingChangeSets,
                            IProgressMonitor monitor) throws TeamRepositoryException {
                        // The resolved workspaces, the outgoing change sets passed to the callback
                        // and the prepared items go to the server with the DTO in a single
                        // request.
                        return service.deliverAndResolve(workspace.getResolvedWorkspace(), targetWorkspace.getResolvedWorkspace(), outgoingChangeSets, 
                                workingCopies.toArray(new IWorkItem[0]),  data, IRepositoryProgressMonitor.ITEM_FACTORY.createItem(monitor));
                    }
                }, target, syncReport, Collections.EMPTY_LIST, theChangeSets, toRelease, monitor);
                // save state in client
                IWorkItemClient workItemClient = (IWorkItemClient)repo.getClientLibrary(IWorkItemClient.class);
                IWorkItemWorkingCopyManager wcManager = workItemClient.getWorkItemWorkingCopyManager();
                // The finally disconnects each item even if connect or refresh throws, so no item
                // stays held by the working copy manager.
                for (IWorkItem workItem : originalWorkItems) {
                	try {
                		wcManager.connect(workItem, IWorkItem.FULL_PROFILE, monitor);
                		wcManager.refreshWithCurrent(workItem, monitor);
                	} finally {
                		wcManager.disconnect(workItem);
                	}
                }
                return report;
            }

        });
		return operation.processExec(progress.newChild(99));
	}
	

	/**
	 * Runs only the preconditions of the given {@link IDeliverOperation}.
	 * 
	 * @param deliverOperation deliver operation containing the preconditions
	 * @param monitor monitor for the progress
	 * @throws TeamRepositoryException in case of an error
	 */
	private void preDeliverConditions(IDeliverOperation deliverOperation, IProgressMonitor monitor) throws TeamRepositoryException {
		try {
			// A null deliverOperation means there are no preconditions. FileSystemException is
			// wrapped so that callers see only TeamRepositoryException.
			if (deliverOperation != null) {
				deliverOperation.runPreConditionsOnly(monitor);
			}
		} catch (FileSystemException e) {
			throw new TeamRepositoryException(e);
		}
	}
	
	@Override
	public List<ILink> createLink(IWorkspaceHandle stream, IChangeSetHandle cs, IWorkItemHandle[] wis, IProgressMonitor pm) throws TeamRepositoryException {
		if (cs == null) throw new IllegalArgumentException();
		if (wis == null || wis.length == 0) throw new IllegalArgumentException();
		// A null monitor is replaced so that the progress calls and the done in finally need no
		// checks. stream is not checked and may be null, as ChangeSetLinkComponentCreator passes.
		IProgressMonitor progressMonitor = pm == null ? new NullProgressMonitor() : pm;
		try {
			progressMonitor.worked(5);
			ILink[] createdLinks = service.createLink(stream, cs, wis, 
					IRepositoryProgressMonitor.ITEM_FACTORY.createItem(progressMonitor));
			// create response 
			List<ILink> links = new ArrayList<ILink>(createdLinks.length);
			// The returned array is copied into a new list. That same list is returned and handed
			// to both managers.
			links.addAll(Arrays.asList(createdLinks));
			progressMonitor.worked(75);
			// ask the item manager to apply updates on the created links
			repo.itemManager().applyItemUpdates(links);
			// ask the link manager to apply updates to all link handles
			linkManager.applySavedLinks(links);
			
			return links;
		} catch (StaleDataException sde) {
			throw sde;
		} finally {
			progressMonitor.done();
		}
	}

	@Override
	public void deleteLinks(List<ILink> links, IProgressMonitor pm) throws TeamRepositoryException {
		// Null or empty input is rejected before any server call. The link manager hears of the
		// deletions only after the service returns normally.
		if (links == null || links.size() == 0) throw new IllegalArgumentException();
        IProgressMonitor progressMonitor  = pm  == null ? new NullProgressMonitor() : pm;
        try {
            progressMonitor.worked(5);
            service.deleteLinks(links.toArray(new ILink[0]), IRepositoryProgressMonitor.ITEM_FACTORY.createItem(progressMonitor));
	        progressMonitor.worked(75);
	        linkManager.applyDeletedLinks(links);
		} catch (StaleDataException sde) {
			throw sde;
        } finally {
            progressMonitor.done();
        }
	}
}
