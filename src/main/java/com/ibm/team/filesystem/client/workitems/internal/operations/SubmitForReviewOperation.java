/*
 * Submits a set of change sets for code review against one or more work items. execute checks that
 * every change set lives in the work item's repository, fetches the change sets and groups them by
 * workspace connection into sourceToChangeSets, then takes workspace write locks and runs the
 * private submitForReview inside the file system lock. That step verifies sync, locks the copy
 * file areas, then either checks in pending changes or suspends the change sets. It then links the
 * change sets to the work items, closes them and creates review tasks. The parameter must be set
 * through submitForReview(SubmitForReviewParameter) before execute, and refreshLocal reuses the
 * grouping built by execute.
 */
package com.ibm.team.filesystem.client.workitems.internal.operations;

import com.ibm.team.filesystem.client.FileSystemException;
import com.ibm.team.filesystem.client.IOperationFactory;
import com.ibm.team.filesystem.client.ISandbox;
import com.ibm.team.filesystem.client.internal.LoggingHelper;
import com.ibm.team.filesystem.client.internal.copyfileareas.ICopyFileAreaLockRequest;
import com.ibm.team.filesystem.client.internal.copyfileareas.ICopyFileAreaManager;
import com.ibm.team.filesystem.client.internal.copyfileareas.ICopyFileAreasLock;
import com.ibm.team.filesystem.client.internal.operations.ChangeHistoryChangeSetsOperation;
import com.ibm.team.filesystem.client.internal.operations.IFilesystemRefresher;
import com.ibm.team.filesystem.client.internal.utils.ChangeSetRefreshUtils;
import com.ibm.team.filesystem.client.internal.utils.ConfigurationFacade;
import com.ibm.team.filesystem.client.internal.utils.FlowNodeLock;
import com.ibm.team.filesystem.client.internal.utils.IRunnableWithProgress;
import com.ibm.team.filesystem.client.internal.utils.WorkspaceLockUtil;
import com.ibm.team.filesystem.client.operations.ISuspendOperation;
import com.ibm.team.filesystem.client.operations.IVerifyInSyncOperation;
import com.ibm.team.filesystem.client.workitems.IFileSystemWorkItemManager;
import com.ibm.team.filesystem.client.workitems.internal.Messages;
import com.ibm.team.filesystem.client.workitems.internal.WorkItemUtils;
import com.ibm.team.filesystem.client.workitems.operations.ISubmitForReviewOperation;
import com.ibm.team.filesystem.client.workitems.operations.SubmitForReviewDilemmaHandler;
import com.ibm.team.filesystem.client.workitems.operations.SubmitForReviewParameter;
import com.ibm.team.repository.client.ITeamRepository;
import com.ibm.team.repository.client.util.ThreadCheck;
import com.ibm.team.repository.common.IAuditable;
import com.ibm.team.repository.common.IContributorHandle;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.scm.client.IWorkspaceConnection;
import com.ibm.team.scm.common.IChangeSet;
import com.ibm.team.scm.common.IChangeSetHandle;
import com.ibm.team.scm.common.IWorkspaceHandle;
import com.ibm.team.workitem.common.model.IWorkItem;
import com.ibm.team.workitem.common.model.IWorkItemHandle;
import com.ibm.team.workitem.common.model.WorkItemApprovals;

import java.lang.reflect.InvocationTargetException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.logging.Log;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.core.runtime.SubMonitor;

/**
 * Lock handling, check-in, sync verification and the refresh hook called through refreshLocal come
 * from the superclass; this class supplies the review-specific steps.
 */
public class SubmitForReviewOperation extends ChangeHistoryChangeSetsOperation implements ISubmitForReviewOperation {

    /**
     * Stays null until submitForReview(SubmitForReviewParameter) is called; execute reads it
     * without a null check.
     */
    private SubmitForReviewParameter submitForReviewParameter;
    /**
     * Filled by execute; read later by the suspend step, the close step and refreshLocal, so all
     * three act on the same grouping.
     */
    private final Map<IWorkspaceConnection, List<IChangeSet>> sourceToChangeSets;
    /**
     * Never null after construction; it supplies the suspend dilemma handler and decides what
     * happens to unreachable work items.
     */
    private SubmitForReviewDilemmaHandler baseProblemHandler;
    /**
     * Copies of the non-atomic commit setting, kept so the overrides below can apply it to the
     * suspend operation, which is built separately; the defaults are enabled with a limit of 200
     * uploads.
     */
    private boolean nonAtomicCommitIsAnOption = true;
    private int nonAtomicCommitFileUploadLimit = 200;
    private final Log log;
    
    /**
     * @return {@link Boolean}of true if the trace logging should be performed
     */
    @SuppressWarnings("null")
    private boolean isTraceEnabled() {
        // A missing log counts as tracing off, so callers can guard message building with this
        // check.
        boolean trace = false;
        if( log != null && log.isTraceEnabled() ){
            trace = true;
        }
        return trace;
    }
    
    /**
     * Writes the message to the trace log, if there is a log.
     * @param message
     */
    @SuppressWarnings("null")
    private void trace( String message )
    {
        // Messages are dropped silently when there is no log.
        if( log != null ){
            log.trace( message );
        }   
    }

    /**
     * A null handler falls back to the default handler, and the superclass receives that handler's
     * suspend dilemma handler.
     */
    public SubmitForReviewOperation(SubmitForReviewDilemmaHandler handler) {
        super(handler == null ? SubmitForReviewDilemmaHandler.getDefault().getSuspendDilemmaHandler() : 
        	handler.getSuspendDilemmaHandler()  );
        baseProblemHandler = handler == null ? SubmitForReviewDilemmaHandler.getDefault() : handler;

        sourceToChangeSets = new HashMap<IWorkspaceConnection, List<IChangeSet>>();
        log = LoggingHelper.getLog( SubmitForReviewOperation.class );
    }

    public void execute(IProgressMonitor monitor) throws FileSystemException, TeamRepositoryException {
        ThreadCheck.checkLongOpsAllowed();
        // The 100 units split into 1 for fetching change sets, 1 for locking and 98 for the
        // submission itself.
        SubMonitor progress = SubMonitor.convert(monitor, 100);
        
        // repo is the team repository that hosts the work item
        // changeSetToSource maps the change sets to the workspaces that they are in.
        ITeamRepository repo = submitForReviewParameter.getRepo();
        // Keyed by change set handle, so a change set listed twice keeps only the source given
        // last.
        Map<IChangeSetHandle, IWorkspaceConnection> changeSetToSource = new HashMap<IChangeSetHandle, IWorkspaceConnection>();
        for( SubmitForReviewParameter.ChangeSetReview changeSetToReview : submitForReviewParameter.getChangeSetReviews() ){
            // The fetch below uses this repository's item manager, so a change set from any other
            // repository is rejected before anything is fetched or locked.
            if( !changeSetToReview.getSource().teamRepository().equals(repo) ){
                throw new TeamRepositoryException("Repository for work item is not the same as for the change sets.");
            }
            changeSetToSource.put( changeSetToReview.getChangeSet(), changeSetToReview.getSource() );
        }
        
        // Fetch the change sets and group them by workspace
        List<IChangeSetHandle> itemHandles = new ArrayList<IChangeSetHandle>( changeSetToSource.keySet() );
        // The handles are passed in the order of itemHandles, which the loop below relies on.
        List<IChangeSet> fullChangeSets = repo.itemManager().fetchCompleteItems(itemHandles, 0, progress.newChild(1));
        
        Set<ConfigurationFacade> affectedConfigurations = new HashSet<ConfigurationFacade>();
        Collection<IAuditable> determinants = new ArrayList<IAuditable>();
        
        // i pairs each fetched change set with the handle at the same position in itemHandles to
        // find its workspace connection.
        int i = 0;
        for( IChangeSet changeSet : fullChangeSets ){
            IWorkspaceConnection connection = changeSetToSource.get( itemHandles.get( i ) );
            // One configuration per workspace and component is recorded, so the locks, sync check
            // and copy file area lock cover exactly these areas.
            affectedConfigurations.add(new ConfigurationFacade(connection, changeSet.getComponent()));
            // Groups change sets by connection; for example, change sets a and b from W1 and c
            // from W2 give W1 to [a, b] and W2 to [c].
            List<IChangeSet> changeSets = sourceToChangeSets.get( connection );
            if( changeSets == null ){
                changeSets = new ArrayList<IChangeSet>();
                sourceToChangeSets.put( connection, changeSets );
            }
            changeSets.add( changeSet );
            i++;
        }
        
        // We now have the parts that we need.  Grab our locks.
        FlowNodeLock workspaceLock = WorkspaceLockUtil.acquireWrite(affectedConfigurations, determinants, progress.newChild(1));
        
        try {
            // run may only throw InvocationTargetException or InterruptedException, so the checked
            // file system and repository exceptions are wrapped.
            IRunnableWithProgress runnableWithProgress = new IRunnableWithProgress() {
                public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
                    try {
                        submitForReview(affectedConfigurations, monitor);
                    } catch (FileSystemException e) {
                        throw new InvocationTargetException(e);
                    } catch (TeamRepositoryException e) {
                        throw new InvocationTargetException(e);
                    }
                }
            };
            runWithinFileSystemLock(runnableWithProgress, Messages.SubmitForReviewOperation_1, progress.newChild(98));
        } finally {
            WorkspaceLockUtil.release(workspaceLock);
        }
    }

    /*
     * Verifies the configurations are in sync, locks the copy file areas,
     * checks in or suspends the changes, links the change sets to the work items,
     * closes the change sets and creates the review tasks.
     */
    private void submitForReview( Set<ConfigurationFacade> affectedConfigurations, IProgressMonitor progress) throws TeamRepositoryException, FileSystemException{
        // Units used below: 2 for the sync check, 1 each for locking, fetching and releasing, and
        // 15 each for check-in, linking, suspend, closing and review creation.
        SubMonitor monitor = SubMonitor.convert(progress, 100);
        // The sync check is skipped when verification is disabled or when the handler will ignore
        // all out-of-sync shares anyway.
        if (verifyInSyncEnabled() && !baseProblemHandler.getSuspendDilemmaHandler().getOutOfSyncDilemmaHandler().willIgnoreAllSharesOutOfSync()) {
            SubMonitor iterMonitor = monitor.newChild(1);
            // One unit per configuration is used to resolve its connection before the check runs.
            iterMonitor.setWorkRemaining(affectedConfigurations.size());
            IVerifyInSyncOperation verifyOp = IOperationFactory.instance.getVerifyInSyncOperation(baseProblemHandler
                    .getSuspendDilemmaHandler().getOutOfSyncDilemmaHandler());
            for (ConfigurationFacade descriptor : affectedConfigurations) {
                verifyOp.addToVerify(descriptor.getConnection(iterMonitor.newChild(1)),
                        descriptor.getComponentHandle());
            }
            verifyOp.run(monitor.newChild(1));
        }

        // Cancellation is checked after verification and before any copy file area lock or change
        // is made.
        if (progress.isCanceled()) {
            throw new OperationCanceledException();
        }

        ICopyFileAreaLockRequest lockRequest = ICopyFileAreaManager.instance.lockRequestFactory().getLockRequest(
                affectedConfigurations, true);
        // The copy file area lock covers every affected configuration and is released in the
        // finally block below.
        ICopyFileAreasLock copyFileAreaLock = ICopyFileAreaManager.instance.lock(Collections.singleton(lockRequest), monitor
                .newChild(1));
        try {
            // Only without a suspend are pending changes checked in here; with a suspend the
            // change sets go to the suspend operation instead.
            if (!submitForReviewParameter.isSuspend()) {
                // Without a suspend, check in any pending changes.
                checkinPendingChanges(affectedConfigurations, baseProblemHandler.getSuspendDilemmaHandler(), true, monitor.newChild(15));
                if(isTraceEnabled()){
                    trace( "No suspend has been requested so a check-in of any unresolved changes has been requested." );
                }
            }
            
            // Drop the null work item handles.
            List<IWorkItemHandle> workItems = new ArrayList<IWorkItemHandle>(submitForReviewParameter.getWorkItems());
            Iterator<IWorkItemHandle> i = workItems.iterator();
            while (i.hasNext()) {
                if (i.next() == null) {
                    i.remove();
                }
            }
            
            // Fetch the work items so that we can find the inaccessible ones.
            ITeamRepository repo = submitForReviewParameter.getRepo();
            List<IWorkItem> fullWorkItems = repo.itemManager().fetchCompleteItems(workItems,
                                                                                  1,
                                                                                  monitor.newChild(1));
            List<IWorkItemHandle> inaccessibleWorkItems = new ArrayList<IWorkItemHandle>();
            Set<IWorkItem> uniqueWorkItems = new HashSet<IWorkItem>();

            // A null result marks a work item the user cannot read; readable ones go into a set,
            // so a work item listed twice is processed once.
            for( int j = 0; j < workItems.size(); j++ ){
                IWorkItem currentWorkItem = fullWorkItems.get( j );
                if( currentWorkItem == null ){
                    inaccessibleWorkItems.add(workItems.get(j));
                    if(isTraceEnabled()){
                        trace("Work item inaccessible: " + workItems.get(j).getItemId().getUuidValue());
                    }
                } else {
                    uniqueWorkItems.add( currentWorkItem );
                    if(isTraceEnabled()){
                        trace("Work item fetched with id: " + currentWorkItem.getId());
                    }
                    
                }
            }
            
            // May throw or cancel, in which case nothing has been linked, suspended or closed yet.
            processInaccessibleWorkItems( inaccessibleWorkItems, fullWorkItems, monitor);

            
            // Link each change set to the selected work items.
            SubMonitor loopProgress = SubMonitor.convert(monitor.newChild(15), uniqueWorkItems.size() * submitForReviewParameter.getChangeSetReviews().size());
            // Links are made only when the user chose the work items.
            if( submitForReviewParameter.isUserSelectedWI() ){
                for( IWorkItem workItemToAssign : uniqueWorkItems ){
                    for( SubmitForReviewParameter.ChangeSetReview changeSetReview : submitForReviewParameter.getChangeSetReviews() ){

                        SubMonitor conditionalProgress = loopProgress.newChild(1).setWorkRemaining(2);
                        // A link is created only when the work item is not already associated with
                        // the change set, so re-running does not duplicate links.
                        if (!WorkItemUtils.isWorkItemAssociated(workItemToAssign, repo, changeSetReview.getChangeSet(), conditionalProgress.newChild(1))) {
                            IFileSystemWorkItemManager workItemManager = (IFileSystemWorkItemManager) repo.getClientLibrary(IFileSystemWorkItemManager.class);
                            workItemManager.createLink(changeSetReview.getSource().getResolvedWorkspace(), changeSetReview.getChangeSet(), new IWorkItemHandle[]{workItemToAssign}, conditionalProgress.newChild(1));
                            if(isTraceEnabled()){
                                trace("Work item with id " + workItemToAssign.getId() + " linked to change set " + changeSetReview.getChangeSet().getItemId().getUuidValue());
                            }
                        }
                        conditionalProgress.done();
                    }
                }
            }
            

            // The operation is always built but is only configured and run when a suspend was
            // requested.
            ISuspendOperation op = IOperationFactory.instance.getSuspendOperation(baseProblemHandler.getSuspendDilemmaHandler());

            /*  /////// Suspend the change sets if it is requested. ///////
             */
            if( submitForReviewParameter.isSuspend() ){
                op.setRefreshBeforeRun(getRefreshBeforeRun());
                // Applies the setting recorded by enableNonAtomicCommit or disableNonAtomicCommit
                // on this operation.
                if (nonAtomicCommitIsAnOption) {
                    op.enableNonAtomicCommit(nonAtomicCommitFileUploadLimit);
                } else {
                    op.disableNonAtomicCommit();
                }

                // Sync was already verified above under the same locks, so the suspend operation
                // does not repeat it.
                disableVerifyInSync(op);
            }
            
            if( submitForReviewParameter.isSuspend() ){
                // One suspend call is made per workspace with all its change sets.
                for( Map.Entry<IWorkspaceConnection, List<IChangeSet>> entry : sourceToChangeSets.entrySet() ){
                    op.suspend( entry.getKey(), entry.getValue() );
                }
            }
            
            if( submitForReviewParameter.isSuspend() ){
                op.run( monitor.newChild(15) );
                if(isTraceEnabled()){
                    trace("An operation to suspend the change sets being reviewed has been performed.");
                }
            }

            
            /*  ////// Ensure closed of source change sets.
             */
            loopProgress = SubMonitor.convert(monitor.newChild( 15 ));
            loopProgress.setWorkRemaining(sourceToChangeSets.size());
            for( Map.Entry<IWorkspaceConnection, List<IChangeSet>> entry : sourceToChangeSets.entrySet() ){
                entry.getKey().ensureClosed( entry.getValue(), loopProgress.newChild( 1 ) );
                if(isTraceEnabled()) {
                    trace( "Any open change sets have been closed." );
                }
            }
            
            /*  ////// Submit the work items for review
             */
            submitChangesForReview(new ArrayList<IWorkItem>(uniqueWorkItems), submitForReviewParameter.getReviewers(), submitForReviewParameter
                    .getComment(), submitForReviewParameter.getSubject(), submitForReviewParameter.getDueDate(), submitForReviewParameter
                    .getCodeReviewTargetStream(), monitor.newChild(15));
        } finally {
            // Released in finally so the copy file areas are unlocked even when a step above
            // throws.
            copyFileAreaLock.release(monitor.newChild(1));
        }
    }
    
    
    /**
     * Returns at once when every work item was readable; otherwise the handler gets the unreadable
     * count and the total fetched.
     */
    private void processInaccessibleWorkItems( List<IWorkItemHandle> inaccessibleWorkItems, List<IWorkItem> fullWorkItems, IProgressMonitor monitor ) throws TeamRepositoryException {
        if (inaccessibleWorkItems.size() == 0) {
            return;
        }
        // Let the handler decide how to deal with unreachable work items.
        int action = baseProblemHandler.workItemsUnreachable(inaccessibleWorkItems.size(), fullWorkItems.size());
        // Action 0 continues by dropping the null entries, action 2 fails with an error, and any
        // other value cancels the operation.
        if (action == 0) {
            Iterator<IWorkItem> i = fullWorkItems.iterator();
            while (i.hasNext()) {
                IWorkItem wi = i.next();
                if (wi == null) {
                    i.remove();
                }
            }
        } else if (action == 2) {
            throw new TeamRepositoryException(Messages.SubmitForReviewOperation_2);
        } else {
            throw new OperationCanceledException();
        }
    }

    /**
     * Creates one review task per work item using the review type, reviewers, subject, comment,
     * due date and target stream from the parameter.
     */
    private void submitChangesForReview(List<IWorkItem> workItems, IContributorHandle[] reviewers, String comment, String subject, Timestamp dueDate,
            IWorkspaceHandle codeReviewTargetStream, IProgressMonitor monitor) throws TeamRepositoryException {
        try {
            // The monitor is started with 3 units, then re-split so each work item gets an equal
            // share.
            monitor.beginTask(Messages.SubmitForReviewOperation_0, 3);
            SubMonitor progress = SubMonitor.convert(monitor, workItems.size());

            // A null entry still consumes its unit, so the progress total stays correct.
            for (IWorkItem workItem : workItems) {
                if (workItem != null) {
                    // The repository is taken from each work item's origin, and the log is passed
                    // only when tracing is on, so no trace output is produced otherwise.
                    WorkItemUtils.createReviewTask((ITeamRepository)workItem.getOrigin(), workItem, WorkItemApprovals.REVIEW_TYPE.getIdentifier(), subject, Arrays.asList(reviewers), true,
                            comment, true, dueDate, codeReviewTargetStream, isTraceEnabled() ? log : null, progress.newChild(1));
                } else {
                    progress.worked(1);
                }
            }
        } finally {
            // done is called in finally so the monitor is completed even when creating a task
            // fails.
            monitor.done();
        }

    }

    @Override
    public void submitForReview(SubmitForReviewParameter submitForReviewParameter) {
        // Only stores the parameter; the work happens when execute runs.
        this.submitForReviewParameter = submitForReviewParameter;
    }


    @Override
    public void disableNonAtomicCommit() {
        // The local flag is cleared before the superclass is told, so a later suspend step also
        // turns non-atomic commit off.
        this.nonAtomicCommitIsAnOption = false;
        super.disableNonAtomicCommit();
    }

    @Override
    public void enableNonAtomicCommit(int numberUploads) {
        // The limit is recorded here so the suspend operation gets the same number of uploads as
        // the superclass.
        this.nonAtomicCommitIsAnOption = true;
        this.nonAtomicCommitFileUploadLimit = numberUploads;
        super.enableNonAtomicCommit(numberUploads);
    }

    @Override
    protected void refreshLocal(IFilesystemRefresher refresher, Map<ISandbox, Set<ConfigurationFacade>> affectedAreas, IProgressMonitor progress)
            throws FileSystemException, TeamRepositoryException {

        // Local refresh is done per workspace for the change sets grouped by execute, so the files
        // belonging to them are refreshed as removed.
        for (Map.Entry<IWorkspaceConnection, List<IChangeSet>> entry : sourceToChangeSets.entrySet()) {
            ChangeSetRefreshUtils.refreshLocalForRemoval(refresher, affectedAreas, entry.getKey(), entry.getValue(), progress);
        }
    
    }


}
