/*
 * Squashes selected change sets of one workspace component into a new change set, either merging
 * several or duplicating one. A caller records exactly one request with combineInWorkspace and
 * then runs the operation. execute takes a workspace write lock and runs doCombine inside the file
 * system lock. doCombine optionally verifies sync, takes a copy file area write lock, rejects
 * conflicts and fetches the optional work item. It then asks the server to combine, applies the
 * returned update report locally, restores the current change set and links the work item. The new
 * change set's handle is kept for getCombinedChangeSet.
 */
package com.ibm.team.filesystem.client.workitems.internal.operations;

import com.ibm.team.filesystem.client.FileSystemException;
import com.ibm.team.filesystem.client.IOperationFactory;
import com.ibm.team.filesystem.client.internal.copyfileareas.ICopyFileAreaLockRequest;
import com.ibm.team.filesystem.client.internal.copyfileareas.ICopyFileAreaManager;
import com.ibm.team.filesystem.client.internal.copyfileareas.ICopyFileAreasLock;
import com.ibm.team.filesystem.client.internal.operations.FileSystemOperation;
import com.ibm.team.filesystem.client.internal.operations.UpdateOperation;
import com.ibm.team.filesystem.client.internal.utils.ConfigurationFacade;
import com.ibm.team.filesystem.client.internal.utils.FlowNodeLock;
import com.ibm.team.filesystem.client.internal.utils.IRunnableWithProgress;
import com.ibm.team.filesystem.client.internal.utils.WorkspaceLockUtil;
import com.ibm.team.filesystem.client.operations.IVerifyInSyncOperation;
import com.ibm.team.filesystem.client.workitems.IFileSystemWorkItemManager;
import com.ibm.team.filesystem.client.workitems.internal.Messages;
import com.ibm.team.filesystem.client.workitems.operations.CombineChangeSetsDilemmaHandler;
import com.ibm.team.filesystem.client.workitems.operations.ICombineChangeSetsOperation;
import com.ibm.team.links.common.IItemReference;
import com.ibm.team.links.common.ILink;
import com.ibm.team.links.common.IReference;
import com.ibm.team.repository.client.ITeamRepository;
import com.ibm.team.repository.client.util.ThreadCheck;
import com.ibm.team.repository.common.IItemHandle;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.scm.client.IWorkspaceConnection;
import com.ibm.team.scm.common.IChangeSetHandle;
import com.ibm.team.scm.common.IComponentHandle;
import com.ibm.team.scm.common.internal.dto.CombineWorkspaceUpdateReportResult;
import com.ibm.team.scm.common.links.ChangeSetLinks;
import com.ibm.team.scm.common.providers.ProviderFactory;
import com.ibm.team.workitem.common.model.IWorkItem;
import com.ibm.team.workitem.common.model.IWorkItemHandle;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.core.runtime.SubMonitor;

public class CombineChangeSetsOperation extends FileSystemOperation implements ICombineChangeSetsOperation {
   
    public enum SquashMode {
        // Combines multiple change sets into one
        COMBINE,
        
        // Duplicates the contents of a change set in a new change set
        DUPLICATE,
    }
    
    /**
     * Stays null until combineInWorkspace is called; execute dereferences it at once, so a request
     * must be recorded before the operation runs.
     */
    private CombineInWorkspaceRequest req;

    /**
     * The same handler given to the superclass, with null replaced by the default, so it is never
     * null.
     */
    private CombineChangeSetsDilemmaHandler problemHandler;
    
    /**
     * Set as soon as the server combine returns, so it stays null when execute fails earlier.
     */
    private IChangeSetHandle squashResult = null;
    
    public CombineChangeSetsOperation(CombineChangeSetsDilemmaHandler dilemmaHandler) {
        super(dilemmaHandler == null ? CombineChangeSetsDilemmaHandler.getDefault() : dilemmaHandler);
        this.problemHandler = dilemmaHandler == null ? CombineChangeSetsDilemmaHandler.getDefault() : dilemmaHandler;
    }

    /**
     * Mutable holder for one request; workItemForNewChangeSet is not final because doCombine
     * clears it when the work item cannot be fetched and the handler chooses to continue.
     */
    private static final class CombineInWorkspaceRequest {
        final IWorkspaceConnection conn;
        final IComponentHandle comp;
        final List<IChangeSetHandle> changeSets;
        IWorkItemHandle workItemForNewChangeSet;
        boolean isRemoveOldChangeSets;
        boolean isDiscardOldChangeSets;
        String changeSetComment;
        SquashMode squashMode;
        
        CombineInWorkspaceRequest(IWorkspaceConnection conn, IComponentHandle comp, List<IChangeSetHandle> changeSets,
                IWorkItemHandle workItem, boolean removeOldChangeSets, boolean discardOldChangeSets, String comment,
                SquashMode squashMode) {
            this.conn = conn;
            this.comp = comp;
            this.changeSets = changeSets;
            this.workItemForNewChangeSet = workItem;
            this.isRemoveOldChangeSets = removeOldChangeSets;
            this.isDiscardOldChangeSets = discardOldChangeSets;
            this.changeSetComment = comment;
            this.squashMode = squashMode;
        }
    }

    @Override
    public void combineInWorkspace(IWorkspaceConnection ws, IComponentHandle comp, List<IChangeSetHandle> changeSets,
            IWorkItemHandle workItemForNewChangeSet, boolean removeOldChangeSets, boolean discardOldChangeSets, String comment,
            SquashMode squashMode) {
        // An instance serves a single request; a second call throws IllegalStateException instead
        // of replacing the first.
        if (req != null)
            throw new IllegalStateException(Messages.CombineChangeSetsOperation_ONE_REQUEST);
        req = new CombineInWorkspaceRequest(ws, comp, changeSets, workItemForNewChangeSet, removeOldChangeSets, discardOldChangeSets, comment, squashMode);
    }
    
    @Override
    public void combineInWorkspace(IWorkspaceConnection ws, IComponentHandle comp, List<IChangeSetHandle> changeSets,
            IWorkItemHandle workItemForNewChangeSet, boolean removeOldChangeSets, boolean discardOldChangeSets, String comment) {
        // The overload without a mode always combines.
        combineInWorkspace(ws, comp, changeSets, workItemForNewChangeSet, removeOldChangeSets, discardOldChangeSets, comment, SquashMode.COMBINE);
    }

    @Override
    protected void execute(IProgressMonitor monitor) throws FileSystemException, TeamRepositoryException {
        ThreadCheck.checkLongOpsAllowed();
        
        // Of 100 units, 1 goes to the workspace lock and 95 to the locked work; done() consumes
        // the remaining 4.
        SubMonitor progress = SubMonitor.convert(monitor,
                req.squashMode == SquashMode.COMBINE ? Messages.CombineChangeSetsOperation_PROGRESS_MESSAGE :
                    Messages.DuplicateChangeSetOperation_PROGRESS_MESSAGE, 100);

        // The workspace write lock is taken before the file system lock and released in the
        // finally block, even when doCombine throws.
        FlowNodeLock workspaceLock = WorkspaceLockUtil.acquireWrite(req.conn, req.comp, progress.newChild(1));
        try {
            // run may only throw InvocationTargetException or InterruptedException, so a
            // TeamRepositoryException from doCombine is wrapped in InvocationTargetException.
            IRunnableWithProgress runnableWithProgress = new IRunnableWithProgress() {
                public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
                    try {
                        doCombine(monitor);
                    } catch (TeamRepositoryException e) {
                        throw new InvocationTargetException(e);
                    }
                }
            };
            runWithinFileSystemLock(runnableWithProgress, req.squashMode == SquashMode.COMBINE ?
                    Messages.CombineChangeSetsOperation_NAME :
                        Messages.DuplicateChangeSetOperation_NAME, progress.newChild(95));
        } finally {
            WorkspaceLockUtil.release(workspaceLock);
        }
        progress.done();
    }
    
    private void doCombine(IProgressMonitor monitor) throws TeamRepositoryException {
        // Of the 90 units, the steps below take 1 for the sync check, 1 for the lock, 1 for the
        // fetch, 40 for the combine, 2 for the update, 1 for the current change set, 1 for the
        // links and 1 for the release.
        SubMonitor progress = SubMonitor.convert(monitor, 90);
                
        // Use the verifyInSync operation to verify ahead of time
        if (verifyInSyncEnabled() && !problemHandler.getOutOfSyncDilemmaHandler().willIgnoreAllSharesOutOfSync()) {
            SubMonitor syncProgress = progress.newChild(1);
            syncProgress.setWorkRemaining(1);
            // Out-of-sync handling is left to the handler's out-of-sync dilemma handler; the check
            // is skipped when verification is disabled or that handler ignores all out-of-sync
            // shares.
            IVerifyInSyncOperation verifyOp = IOperationFactory.instance.getVerifyInSyncOperation(problemHandler
                    .getOutOfSyncDilemmaHandler());
            verifyOp.addToVerify(req.conn, req.comp);
            verifyOp.run(progress.newChild(1));
        }
        
        // The cancel check comes before any copy file area lock is taken, so there is nothing to
        // release here.
        if (progress.isCanceled())
            throw new OperationCanceledException();
        
        // Records whether the component's current change set is one of those being squashed. For
        // example, with current B and inputs [A, B], the new change set is made current
        // afterwards.
        boolean makeCurrent = false;
        IChangeSetHandle current = req.conn.getCurrentChangeSet(req.comp);
        if (current != null) {
            for (IChangeSetHandle csHandle : req.changeSets) {
                if (current.sameItemId(csHandle)) {
                    makeCurrent = true;
                    break;
                }
            }
        }
        
        // Take a write lock over the configuration we're about to modify
        Set<ConfigurationFacade> affectedConfigurations = new HashSet<ConfigurationFacade>();
        affectedConfigurations.add(new ConfigurationFacade(req.conn, req.comp));
        // The lock is released in the finally block below, which uses its own progress unit.
        ICopyFileAreaLockRequest lockRequest = ICopyFileAreaManager.instance.lockRequestFactory().getLockRequest(affectedConfigurations, true);
        ICopyFileAreasLock copyFileAreaLock = ICopyFileAreaManager.instance.lock(Collections.singleton(lockRequest), progress.newChild(1));
        IWorkItem fullWorkItem = null;
        try {
            // Check for errors
            if (req.conn.conflictReport(req.comp).conflicts().size() > 0)
                throw new TeamRepositoryException(req.squashMode == SquashMode.COMBINE ? 
                        Messages.CombineChangeSetsOperation_CONFLICTS :
                            Messages.DuplicateChangeSetOperation_CONFLICTS);
            
            if (req.workItemForNewChangeSet != null) {
                ITeamRepository repo = req.conn.teamRepository();
                try {
                    // Fetch the work item
                    fullWorkItem = (IWorkItem) repo.itemManager().fetchCompleteItem(req.workItemForNewChangeSet,
                            1, progress.newChild(1));
                } catch (TeamRepositoryException e) {
                    // 0 continues without a work item, 2 fails, anything else cancels
                    int action = problemHandler.workItemUnreachablePreCombine(e);
                    // Traced: 0 clears the work item and continues, 2 throws a
                    // TeamRepositoryException, and any other value, for example 1, cancels.
                    if (action != 0) {
                        if (action == 2) {
                            throw new TeamRepositoryException(req.squashMode == SquashMode.COMBINE ?
                                    Messages.CombineChangeSetsOperation_WORK_ITEM_ACCESS :
                                        Messages.DuplicateChangeSetOperation_WORK_ITEM_ACCESS);
                        }
                        throw new OperationCanceledException();
                    }
                    // With the work item cleared, the linking step near the end is skipped, and
                    // the squash proceeds unlinked.
                    req.workItemForNewChangeSet = null;
                }
            }
            
            // Example: discarding the old change sets in DUPLICATE mode gives 1 | 2 = 3.
            int flags = 0;
            if (req.isDiscardOldChangeSets)
                flags |= 1; // discard the old change sets
            if (req.squashMode == SquashMode.DUPLICATE)
                flags |= 2; // duplicate instead of combine
            
            CombineWorkspaceUpdateReportResult result = req.conn.combineChangeSets(req.changeSets, req.changeSetComment,
                    flags, progress.newChild(40));
            // Stored before the local update, so getCombinedChangeSet returns the new handle even
            // if applying the report later throws.
            squashResult = result.getNewChangeSet();
            // Set up update operation
            UpdateOperation updateOperation = new UpdateOperation(req.conn, Collections.singletonList(result.getReport()), 3, null, null);
            disableVerifyInSync(updateOperation);
            updateOperation.run(progress.newChild(2));
    
            if (makeCurrent) {
                req.conn.setCurrentChangeSet(squashResult, progress.newChild(1));
            }
            
            if (req.workItemForNewChangeSet != null) {
                // Reaching here means the fetch succeeded, so fullWorkItem is non-null.
                updateWorkItemLinks(req.conn, req.comp, squashResult, req.changeSets, fullWorkItem, req.isRemoveOldChangeSets, progress.newChild(1));
            }
            progress.done();
        } finally {
            copyFileAreaLock.release(progress.newChild(1));
        }
    }

    /**
     * Links the new change set to the work item and, on request, removes the old change sets'
     * links to it. Repository failures go to the handler instead of propagating, so a finished
     * squash is not undone by a link error.
     */
    private void updateWorkItemLinks(IWorkspaceConnection conn, IComponentHandle comp,
            IChangeSetHandle newChangeSet, List<? extends IChangeSetHandle> oldChangeSets,
            IWorkItem workItem, boolean removeOldChangeSets, IProgressMonitor mon) throws TeamRepositoryException {
        SubMonitor monitor = SubMonitor.convert(mon, 5);
        ITeamRepository repo = conn.teamRepository();
        
        try {
            IFileSystemWorkItemManager workItemManager = (IFileSystemWorkItemManager) repo.getClientLibrary(IFileSystemWorkItemManager.class);
    
            // Create the new change set / work item link
            workItemManager.createLink(conn.getResolvedWorkspace(), newChangeSet, new IWorkItemHandle[] { workItem }, monitor);
    
            // Remove from the old change sets all links to the specified work item
            if (req.isRemoveOldChangeSets) {
                ProviderFactory providerFactory = (ProviderFactory) repo.getClientLibrary(ProviderFactory.class);
                List<ILink> oldLinksToSelectedWorkItem = new ArrayList<ILink>();
                SubMonitor perChangeSetMon = monitor.newChild(1);
                // One progress unit is split into one unit per old change set.
                perChangeSetMon.setWorkRemaining(oldChangeSets.size());
                for (IChangeSetHandle oldChangeSet : oldChangeSets) {
                    // Only links of the change set link type are examined. Of those, only item
                    // references pointing at the request's work item are collected.
                    List<ILink> linksToAllWorkItems = ChangeSetLinks.findLinks(providerFactory, oldChangeSet, new String[] { "com.ibm.team.filesystem.workitems.change_set" }, perChangeSetMon.newChild(1));
                    for (ILink nextLink : linksToAllWorkItems) {
                        IReference ref = nextLink.getTargetRef();
                        if (ref.isItemReference()) {
                            IItemHandle item = ((IItemReference)ref).getReferencedItem();
                            if (req.workItemForNewChangeSet.sameItemId(item))
                                oldLinksToSelectedWorkItem.add(nextLink);
                        }
                    }
                    // Links are deleted per change set, and the list is cleared so each batch
                    // holds only the current change set's links.
                    if (oldLinksToSelectedWorkItem.size() > 0) {
                        workItemManager.deleteLinks(oldLinksToSelectedWorkItem, monitor);
                        oldLinksToSelectedWorkItem.clear();
                    }
                }
            }
        } catch (TeamRepositoryException e) {
            // Reported rather than thrown; squashResult is already set, so the operation still
            // reports its new change set.
            problemHandler.workItemLinkFailed(e);
        }
    }
    
    @Override
    public IChangeSetHandle getCombinedChangeSet() {
        // Null until a run has reached the server combine.
        return squashResult;
    }


}
