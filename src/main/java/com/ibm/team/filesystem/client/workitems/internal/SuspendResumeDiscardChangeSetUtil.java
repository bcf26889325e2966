/*
 * Resumes, suspends or discards change sets in a repository workspace, or removes suspended ones,
 * and reports each outcome in a result DTO. Each of resume, suspend and discard follows the same
 * path: it opens the workspace connection, builds a dilemma handler, creates the operation from
 * IOperationFactory, configures refresh and commit, and runs it. The handler is given the lists
 * taken from the result, so problems met during the run can be added to the returned DTO. These
 * include out-of-sync shares, line delimiter and encoding failures, configurations with
 * unchecked-in changes, shed backups and non-atomic check-in offers. Client exceptions are
 * rethrown as TeamRepositoryException, while cancellation only sets the result's cancelled flag.
 * Only resume also reacts to an overlap with active change sets, following the direction given in
 * its parameters.
 */
package com.ibm.team.filesystem.client.workitems.internal;

import com.ibm.team.filesystem.client.FileSystemClientException;
import com.ibm.team.filesystem.client.ILocalChange;
import com.ibm.team.filesystem.client.IOperationFactory;
import com.ibm.team.filesystem.client.internal.rest.CommonUtil;
import com.ibm.team.filesystem.client.internal.rest.util.RefreshUtil;
import com.ibm.team.filesystem.client.internal.utils.ConfigurationDescriptor;
import com.ibm.team.filesystem.client.operations.BackupDilemmaHandler;
import com.ibm.team.filesystem.client.operations.CommitDilemmaHandler;
import com.ibm.team.filesystem.client.operations.DiscardDilemmaHandler;
import com.ibm.team.filesystem.client.operations.IDiscardOperation;
import com.ibm.team.filesystem.client.operations.IResumeOperation;
import com.ibm.team.filesystem.client.operations.ISuspendOperation;
import com.ibm.team.filesystem.client.operations.OutOfSyncDilemmaHandler;
import com.ibm.team.filesystem.client.operations.ResumeDilemmaHandler;
import com.ibm.team.filesystem.client.operations.SuspendDilemmaHandler;
import com.ibm.team.filesystem.client.rest.parameters.ParmsDiscardChangeSets;
import com.ibm.team.filesystem.client.rest.parameters.ParmsRemoveSuspendedChangeSets;
import com.ibm.team.filesystem.client.rest.parameters.ParmsResumeChangeSets;
import com.ibm.team.filesystem.client.rest.parameters.ParmsSuspendChangeSets;
import com.ibm.team.filesystem.common.internal.rest.client.changeset.BackupInShedDTO;
import com.ibm.team.filesystem.common.internal.rest.client.changeset.DiscardResultDTO;
import com.ibm.team.filesystem.common.internal.rest.client.changeset.FilesystemRestClientDTOchangesetFactory;
import com.ibm.team.filesystem.common.internal.rest.client.changeset.NonAtomicCheckInDTO;
import com.ibm.team.filesystem.common.internal.rest.client.changeset.ProblemChangeSetsDTO;
import com.ibm.team.filesystem.common.internal.rest.client.changeset.ResumeResultDTO;
import com.ibm.team.filesystem.common.internal.rest.client.changeset.SuspendResultDTO;
import com.ibm.team.filesystem.common.internal.rest.client.core.ConfigurationDescriptorDTO;
import com.ibm.team.filesystem.common.internal.rest.client.resource.EncodingErrorDTO;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.scm.client.IWorkspaceConnection;
import com.ibm.team.scm.common.ActiveChangeSetsOverlapException;
import com.ibm.team.scm.common.IChangeSet;
import com.ibm.team.scm.common.IChangeSetHandle;

import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.core.runtime.SubMonitor;

/**
 * Holds only static entry points and handler builders; the suppression covers the raw lists passed
 * to the builders and the unchecked assignment of Collections.EMPTY_LIST.
 */
@SuppressWarnings("unchecked")
public class SuspendResumeDiscardChangeSetUtil {
    /**
     * Validates the parameters before any work, then splits progress into 10 ticks for the
     * connection, 80 for the run and 10 for any overlap handling.
     */
    public static final ResumeResultDTO resume(ParmsResumeChangeSets parms, IProgressMonitor progress) throws TeamRepositoryException {
        SubMonitor monitor = SubMonitor.convert(progress, 100);
        parms.validate("postResume");
        IWorkspaceConnection wc = parms.workspace.getWorkspaceConnection(monitor.newChild(10));
        List<IChangeSetHandle> changeSets = parms.getChangeSets();
        ResumeResultDTO result = FilesystemRestClientDTOchangesetFactory.eINSTANCE.createResumeResultDTO();

        // The six lists come from the new result, so whatever the handler's callbacks add while
        // the operation runs is reported back to the caller.
        ResumeDilemmaHandler dilemmaHandler = getResumeDilemmaHandler(result.getOutOfSyncShares(), result.getLineDelimiterFailures(),
                result.getEncodingFailures(), result.getConfigurationsWithUnCheckedInChanges(), result.getBackedUpToShed(), result.getNonAtomicCheckInOffers(),
                parms);
        IResumeOperation op = IOperationFactory.instance.getResumeOperation(dilemmaHandler);
        // This only records the workspace and change sets on the operation; nothing is resumed
        // until run is called below, after refresh and commit are configured.
        op.resume(wc, changeSets);

        CommitUtil.configureCommit(parms.pendingChangesDilemmaHandler, op);
        RefreshUtil.configureRefresh(parms.preoperationRefresh, op);
        try {
            try {
                op.run(monitor.newChild(80));
            } catch (ActiveChangeSetsOverlapException e) {
                // An overlap is handed to handleActiveChangeSets with the remaining 10 ticks. It
                // may record the overlap, cancel, rerun the resume, or rethrow the exception.
                handleActiveChangeSets(wc, changeSets, dilemmaHandler, parms.activeChangeSetsOverlapDirection, result.getActiveChangeSetsOverlap(), parms, e,
                        monitor.newChild(10));
            }
        } catch (FileSystemClientException e) {
            throw new TeamRepositoryException(CommonUtil.getErrorMessage(e), e);
        } catch (OperationCanceledException e) {
            // Cancellation raised by the run or by the overlap handling is reported through the
            // flag instead of an exception, and problems recorded before it stay in the result.
            result.setCancelled(true);
        }

        return result;
    }

    /**
     * Decides what to do when resuming overlaps change sets that are still active, driven by the
     * direction string: "cancel" stops, "continue" closes the active ones and retries, and any
     * other value rethrows. Overlaps are reported when the caller supplied a list for them.
     */
    private static void handleActiveChangeSets(IWorkspaceConnection workspace, List<IChangeSetHandle> changeSetsToResume, ResumeDilemmaHandler dilemmaHandler,
            String activeChangeSetsOverlapDirection, List<ProblemChangeSetsDTO> activeChangeSetsOverlapEncountered, ParmsResumeChangeSets parms,
            ActiveChangeSetsOverlapException exception, IProgressMonitor monitor) throws TeamRepositoryException, FileSystemClientException {
        SubMonitor progress = SubMonitor.convert(monitor, 100);
        // Stays empty unless the branch below fetches, so no repository fetch happens when the
        // direction is not "continue" and no report list exists.
        List<IChangeSet> activeChangeSets = Collections.EMPTY_LIST;
        // Fetching is needed both to close change sets on "continue" and to report them. For
        // example, with direction "cancel" and a non-null list, the active sets are still recorded
        // before the cancel, so the result lists them.
        if ("continue".equals(activeChangeSetsOverlapDirection) || activeChangeSetsOverlapEncountered != null) {
            // keep only the change sets to resume that are still active
            activeChangeSets = workspace.teamRepository().itemManager().fetchCompleteItems(changeSetsToResume, 0, progress.newChild(20));
            Iterator<IChangeSet> changeSetIterator = activeChangeSets.iterator();
            while (changeSetIterator.hasNext()) {
                IChangeSet cs = changeSetIterator.next();
                if (!cs.isActive()) {
                    // Drops change sets that are no longer active, leaving only those that take
                    // part in the overlap.
                    changeSetIterator.remove();
                }
            }
            if (activeChangeSetsOverlapEncountered != null) {
                // One problem entry is added per overlap, covering all the still-active change
                // sets together.
                activeChangeSetsOverlapEncountered.add(CoreUtil.translateProblemChangeSetsDTO(workspace, activeChangeSets));
            }
        }

        if ("cancel".equals(activeChangeSetsOverlapDirection)) {
            throw new OperationCanceledException();
        } else if ("continue".equals(activeChangeSetsOverlapDirection)) {
            // Only the still-active change sets among those being resumed are closed.
            workspace.closeChangeSets(activeChangeSets, progress.newChild(10));
            // A fresh operation is built because the first one already failed. It reuses the same
            // dilemma handler, so later problems are added to the same result lists.
            IResumeOperation op = IOperationFactory.instance.getResumeOperation(dilemmaHandler);
            RefreshUtil.configureRefresh(parms.preoperationRefresh, op);
            CommitUtil.configureCommit(parms.pendingChangesDilemmaHandler, op);
            op.resume(workspace, changeSetsToResume);
            op.run(progress.newChild(80));
        } else {
            // Any other direction, including null, sends the original overlap exception back to
            // the caller.
            throw exception;
        }
    }

    /**
     * Chains the handlers: one backup handler is shared by the out-of-sync handler, the commit
     * handler and the returned handler. Problems found by each are added to the supplied lists.
     */
    private static ResumeDilemmaHandler getResumeDilemmaHandler(final List outOfSyncShares, final List lineDelimiterErrors, final List<EncodingErrorDTO> encodingFailures,
            final List configurationsWithPendingChanges, final List<BackupInShedDTO> backedUpInShed, final List<NonAtomicCheckInDTO> nonAtomicCommitOffers,
            ParmsResumeChangeSets parms) throws TeamRepositoryException {
        BackupDilemmaHandler backupDilemmaHandler = BackupUtil.getBackupDilemmaHandler(parms.backupDilemmaHandler, backedUpInShed);
        final OutOfSyncDilemmaHandler outOfSyncDilemmaHandler = VerifyOutOfSyncUtil.getOutOfSyncDilemmaHandler(parms.outOfSyncInstructions, outOfSyncShares,
                backupDilemmaHandler);
        final CommitDilemmaHandler commitDilemmaHandler = CommitUtil.getCommitDilemmaHandler(parms.pendingChangesDilemmaHandler, outOfSyncDilemmaHandler,
                backupDilemmaHandler, lineDelimiterErrors, encodingFailures, nonAtomicCommitOffers);
        // Computed once when the handler is built, so every unchecked-in-changes callback returns
        // the same instruction.
        final int uncheckedInChangesInstruction = CommitUtil.getUncheckedInChangesInstruction(parms.pendingChangesDilemmaHandler);
        ResumeDilemmaHandler dilemmaHandler = new ResumeDilemmaHandler() {
            @Override
            public int uncheckedInChanges(Map<ConfigurationDescriptor, Collection<ILocalChange>> changes) {
                // Records the configurations that have local changes, then returns the fixed
                // instruction whatever those configurations are.
                recordConfigurationDescriptors(changes.keySet(), configurationsWithPendingChanges);
                return uncheckedInChangesInstruction;
            }

            @Override
            public OutOfSyncDilemmaHandler getOutOfSyncDilemmaHandler() {
                return outOfSyncDilemmaHandler;
            }

            @Override
            public CommitDilemmaHandler getCommitDilemmaHandler() {
                return commitDilemmaHandler;
            }

            @Override
            public BackupDilemmaHandler getBackupDilemmaHandler() {
                return backupDilemmaHandler;
            }
        };
        return dilemmaHandler;
    }

    /**
     * Same flow as resume, but with no parameter validation and no overlap handling: 10 ticks go
     * to the connection and 90 to the run.
     */
    public static final SuspendResultDTO suspend(ParmsSuspendChangeSets parms, IProgressMonitor progress) throws TeamRepositoryException {
        SubMonitor monitor = SubMonitor.convert(progress, 100);
        IWorkspaceConnection wc = parms.workspace.getWorkspaceConnection(monitor.newChild(10));
        List<IChangeSetHandle> changeSets = parms.getChangeSets();
        SuspendResultDTO result = FilesystemRestClientDTOchangesetFactory.eINSTANCE.createSuspendResultDTO();

        SuspendDilemmaHandler dilemmaHandler = getSuspendDilemmaHandler(result.getOutOfSyncShares(), result.getLineDelimiterFailures(), result.getEncodingFailures(),
                result.getConfigurationsWithUnCheckedInChanges(), result.getBackedUpToShed(), result.getNonAtomicCheckInOffers(), parms);
        ISuspendOperation op = IOperationFactory.instance.getSuspendOperation(dilemmaHandler);
        // Only records the workspace and change sets; the suspend itself happens during run.
        op.suspend(wc, changeSets);

        RefreshUtil.configureRefresh(parms.preoperationRefresh, op);

        CommitUtil.configureCommit(parms.pendingChangesDilemmaHandler, op);

        try {
            op.run(monitor.newChild(90));
        } catch (FileSystemClientException e) {
            throw new TeamRepositoryException(CommonUtil.getErrorMessage(e), e);
        } catch (OperationCanceledException e) {
            result.setCancelled(true);
        }

        return result;
    }

    /**
     * Wired the same way as the resume handler, with one shared backup handler and a fixed
     * unchecked-in instruction. Unlike the resume and discard builders it is public.
     */
    public static SuspendDilemmaHandler getSuspendDilemmaHandler(final List outOfSyncShares, final List lineDelimiterErrors, final List<EncodingErrorDTO> encodingFailures,
            final List configurationsWithPendingChanges, final List<BackupInShedDTO> backedUpInShed, final List<NonAtomicCheckInDTO> nonAtomicCommitOffers,
            ParmsSuspendChangeSets parms) throws TeamRepositoryException {
        BackupDilemmaHandler backupDilemmaHandler = BackupUtil.getBackupDilemmaHandler(parms.backupDilemmaHandler, backedUpInShed);
        final OutOfSyncDilemmaHandler outOfSyncDilemmaHandler = VerifyOutOfSyncUtil.getOutOfSyncDilemmaHandler(parms.outOfSyncInstructions, outOfSyncShares,
                backupDilemmaHandler);
        final CommitDilemmaHandler commitDilemmaHandler = CommitUtil.getCommitDilemmaHandler(parms.pendingChangesDilemmaHandler, outOfSyncDilemmaHandler,
                backupDilemmaHandler, lineDelimiterErrors, encodingFailures, nonAtomicCommitOffers);
        final int uncheckedInChangesInstruction = CommitUtil.getUncheckedInChangesInstruction(parms.pendingChangesDilemmaHandler);
        SuspendDilemmaHandler dilemmaHandler = new SuspendDilemmaHandler() {
            @Override
            public int uncheckedInChanges(Map<ConfigurationDescriptor, Collection<ILocalChange>> changes) {
                // Records the configurations with pending changes and always answers with the
                // instruction computed above.
                recordConfigurationDescriptors(changes.keySet(), configurationsWithPendingChanges);
                return uncheckedInChangesInstruction;
            }

            @Override
            public OutOfSyncDilemmaHandler getOutOfSyncDilemmaHandler() {
                return outOfSyncDilemmaHandler;
            }

            @Override
            public CommitDilemmaHandler getCommitDilemmaHandler() {
                return commitDilemmaHandler;
            }

            @Override
            public BackupDilemmaHandler getBackupDilemmaHandler() {
                return backupDilemmaHandler;
            }
        };
        return dilemmaHandler;
    }

    /**
     * Same flow as suspend: no validation, 10 ticks for the connection and 90 for the run, and
     * client exceptions are converted while cancellation sets the flag.
     */
    public static final DiscardResultDTO discard(ParmsDiscardChangeSets parms, IProgressMonitor progress) throws TeamRepositoryException {
        SubMonitor monitor = SubMonitor.convert(progress, 100);
        IWorkspaceConnection wc = parms.workspace.getWorkspaceConnection(monitor.newChild(10));
        List<IChangeSetHandle> changeSets = parms.getChangeSets();
        DiscardResultDTO result = FilesystemRestClientDTOchangesetFactory.eINSTANCE.createDiscardResultDTO();

        DiscardDilemmaHandler dilemmaHandler = getDiscardDilemmaHandler(result.getOutOfSyncShares(), result.getLineDelimiterFailures(), result.getEncodingFailures(),
                result.getConfigurationsWithUnCheckedInChanges(), result.getBackedUpToShed(), result.getNonAtomicCheckInOffers(), parms);
        IDiscardOperation op = IOperationFactory.instance.getDiscardOperation(dilemmaHandler);
        // Only records the workspace and change sets; the discard runs inside run.
        op.discard(wc, changeSets);

        RefreshUtil.configureRefresh(parms.preoperationRefresh, op);

        CommitUtil.configureCommit(parms.pendingChangesDilemmaHandler, op);

        try {
            op.run(monitor.newChild(90));
        } catch (FileSystemClientException e) {
            throw new TeamRepositoryException(CommonUtil.getErrorMessage(e), e);
        } catch (OperationCanceledException e) {
            result.setCancelled(true);
        }

        return result;
    }

    /**
     * Same wiring as the suspend and resume builders, differing only in the handler type it
     * returns.
     */
    private static DiscardDilemmaHandler getDiscardDilemmaHandler(final List outOfSyncShares, final List lineDelimiterErrors, final List<EncodingErrorDTO> encodingFailures,
            final List configurationsWithPendingChanges, final List<BackupInShedDTO> backedUpInShed, final List<NonAtomicCheckInDTO> nonAtomicCommitOffers,
            ParmsDiscardChangeSets parms) throws TeamRepositoryException {
        BackupDilemmaHandler backupDilemmaHandler = BackupUtil.getBackupDilemmaHandler(parms.backupDilemmaHandler, backedUpInShed);
        final OutOfSyncDilemmaHandler outOfSyncDilemmaHandler = VerifyOutOfSyncUtil.getOutOfSyncDilemmaHandler(parms.outOfSyncInstructions, outOfSyncShares,
                backupDilemmaHandler);
        final CommitDilemmaHandler commitDilemmaHandler = CommitUtil.getCommitDilemmaHandler(parms.pendingChangesDilemmaHandler, outOfSyncDilemmaHandler,
                backupDilemmaHandler, lineDelimiterErrors, encodingFailures, nonAtomicCommitOffers);
        final int uncheckedInChangesInstruction = CommitUtil.getUncheckedInChangesInstruction(parms.pendingChangesDilemmaHandler);
        DiscardDilemmaHandler dilemmaHandler = new DiscardDilemmaHandler() {
            @Override
            public int uncheckedInChanges(Map<ConfigurationDescriptor, Collection<ILocalChange>> changes) {
                // Records the configurations with pending changes and returns the fixed
                // instruction.
                recordConfigurationDescriptors(changes.keySet(), configurationsWithPendingChanges);
                return uncheckedInChangesInstruction;
            }

            @Override
            public OutOfSyncDilemmaHandler getOutOfSyncDilemmaHandler() {
                return outOfSyncDilemmaHandler;
            }

            @Override
            public CommitDilemmaHandler getCommitDilemmaHandler() {
                return commitDilemmaHandler;
            }

            @Override
            public BackupDilemmaHandler getBackupDilemmaHandler() {
                return backupDilemmaHandler;
            }
        };
        return dilemmaHandler;
    }

    /**
     * A null target list means the caller does not want configurations recorded, so nothing is
     * translated. Descriptors are appended without removing duplicates, so repeated callbacks can
     * add the same configuration more than once.
     */
    private static void recordConfigurationDescriptors(Collection<ConfigurationDescriptor> configurationDescriptors,
            List<ConfigurationDescriptorDTO> configurationDescriptorDTOs) {
        if (configurationDescriptorDTOs == null)
            return;
        for (ConfigurationDescriptor descriptor : configurationDescriptors) {
            configurationDescriptorDTOs.add(CoreUtil.translateConfigurationDescriptor(descriptor));
        }
    }

    /**
     * Validates the parameters, then removes the suspended change sets directly through the
     * workspace connection with no dilemma handling. It returns nothing; failures surface as
     * TeamRepositoryException.
     */
    public static final void removeSuspended(ParmsRemoveSuspendedChangeSets parms, IProgressMonitor progress) throws TeamRepositoryException {
        SubMonitor monitor = SubMonitor.convert(progress, 100);
        parms.validate("postRemoveSuspendedChangeSets");
        IWorkspaceConnection wc = parms.workspace.getWorkspaceConnection(monitor.newChild(10));
        // Handles are built from the raw item ids together with the workspace's repository URL.
        List<IChangeSetHandle> changeSets = CommonUtil.createHandles(IChangeSet.ITEM_TYPE, parms.workspace.repositoryUrl, parms.changeSetItemIds);
        wc.removeSuspended(changeSets, monitor.newChild(80));
    }
}
