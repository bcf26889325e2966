/*
 * Runs a check-in of local changes requested through parameter objects and reports the outcome in
 * a CheckInResultDTO. checkInChanges first builds the dilemma handlers, whose callbacks write into
 * lists owned by the result DTO. It then creates a check-in operation around the commit handler,
 * queues one request per versionable, path or component group, and runs it. The remaining methods
 * turn string instructions into the integer codes the handlers return, and apply the non-atomic
 * commit options to an operation.
 */
package com.ibm.team.filesystem.client.workitems.internal;

import com.ibm.team.filesystem.client.FileSystemClientException;
import com.ibm.team.filesystem.client.FileSystemCore;
import com.ibm.team.filesystem.client.ILocalChange;
import com.ibm.team.filesystem.client.ILocalChangeManager;
import com.ibm.team.filesystem.client.IOperationFactory;
import com.ibm.team.filesystem.client.ISandbox;
import com.ibm.team.filesystem.client.IShare;
import com.ibm.team.filesystem.client.IShareable;
import com.ibm.team.filesystem.client.ResourceType;
import com.ibm.team.filesystem.client.internal.Shareable;
import com.ibm.team.filesystem.client.internal.SharingManager;
import com.ibm.team.filesystem.client.internal.rest.CommonUtil;
import com.ibm.team.filesystem.client.internal.rest.util.RefreshUtil;
import com.ibm.team.filesystem.client.internal.utils.ConfigurationDescriptor;
import com.ibm.team.filesystem.client.internal.utils.PathUtils;
import com.ibm.team.filesystem.client.operations.BackupDilemmaHandler;
import com.ibm.team.filesystem.client.operations.CommitDilemmaHandler;
import com.ibm.team.filesystem.client.operations.ICheckinOperation;
import com.ibm.team.filesystem.client.operations.ICheckinOptions;
import com.ibm.team.filesystem.client.operations.IEncodingUploadFailure;
import com.ibm.team.filesystem.client.operations.ILineDelimiterUploadFailure;
import com.ibm.team.filesystem.client.operations.OutOfSyncDilemmaHandler;
import com.ibm.team.filesystem.client.rest.parameters.ParmsCheckInChanges;
import com.ibm.team.filesystem.client.rest.parameters.ParmsCheckInComponentRequest;
import com.ibm.team.filesystem.client.rest.parameters.ParmsCheckInOptions;
import com.ibm.team.filesystem.client.rest.parameters.ParmsCheckInShareablesRequest;
import com.ibm.team.filesystem.client.rest.parameters.ParmsCheckInVersionablesRequest;
import com.ibm.team.filesystem.client.rest.parameters.ParmsCommitDilemmaHandler;
import com.ibm.team.filesystem.client.rest.parameters.ParmsPendingChangesDilemmaHandler;
import com.ibm.team.filesystem.client.workitems.internal.rest.EncodingErrorHandler;
import com.ibm.team.filesystem.client.workitems.internal.rest.LineDelimiterErrorHandler;
import com.ibm.team.filesystem.common.internal.rest.client.changeset.CheckInResultDTO;
import com.ibm.team.filesystem.common.internal.rest.client.changeset.FilesystemRestClientDTOchangesetFactory;
import com.ibm.team.filesystem.common.internal.rest.client.changeset.NonAtomicCheckInDTO;
import com.ibm.team.filesystem.common.internal.rest.client.resource.EncodingErrorDTO;
import com.ibm.team.filesystem.common.internal.rest.client.resource.LineDelimiterErrorDTO;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.common.UUID;
import com.ibm.team.repository.common.util.NLS;
import com.ibm.team.scm.client.IWorkspaceConnection;
import com.ibm.team.scm.common.IChangeSetHandle;
import com.ibm.team.scm.common.IComponentHandle;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.SubMonitor;

public class CommitUtil {

    public static CheckInResultDTO checkInChanges(ParmsCheckInChanges parms, IProgressMonitor progress)
            throws TeamRepositoryException {
        SubMonitor monitor = SubMonitor.convert(progress, 100);
        CheckInResultDTO result = FilesystemRestClientDTOchangesetFactory.eINSTANCE.createCheckInResultDTO();
        // The backup, out-of-sync and commit handlers are built in that order because each later
        // one is given the earlier ones. Each handler gets a live list from result, so problems
        // met during the run show up in the returned DTO without extra copying.
        BackupDilemmaHandler backupDilemmaHandler = BackupUtil.getBackupDilemmaHandler(parms.backupDilemmaHandler,
                result.getBackedUpToShed());
        OutOfSyncDilemmaHandler outOfSyncDilemmaHandler = VerifyOutOfSyncUtil.getOutOfSyncDilemmaHandler(parms.outOfSyncInstructions,
                result.getOutOfSyncShares(), backupDilemmaHandler);
        CommitDilemmaHandler commitDilemmaHandler = getCommitDilemmaHandler(parms.commitDilemmaHandler,
                outOfSyncDilemmaHandler, backupDilemmaHandler, result.getLineDelimiterFailures(),
                result.getEncodingFailures(), result.getNonAtomicCheckInOffers());
        // Cancellation is not treated as an error: the result comes back with its cancelled flag
        // set and whatever lists were filled before the cancel. Client failures are rethrown as
        // TeamRepositoryException with a readable message.
        try {
            ICheckinOperation commitOp;
            try {
                // Out of the 100 units of progress, building the operation gets 1 and running it
                // gets 80.
                commitOp = getCommitOp(parms, commitDilemmaHandler, monitor.newChild(1));
            } catch (FileSystemClientException e) {
                throw new TeamRepositoryException(CommonUtil.getErrorMessage(e), e);
            }
            if (commitOp != null) {
                commitOp.run(monitor.newChild(80));
                // Committed change set ids are collected only after run returns, so a cancel
                // during the run leaves this list empty.
                for (IChangeSetHandle changeSetHandle : commitOp.getCommittedChangeSets()) {
                    result.getChangeSetsCommitted().add(changeSetHandle.getItemId().getUuidValue());
                }
            }
        } catch (FileSystemClientException e) {
            throw new TeamRepositoryException(CommonUtil.getErrorMessage(e), e);
        } catch (OperationCanceledException e) {
            result.setCancelled(true);
        }
        return result;
    }

    /**
     * Check-in options are applied before any request is queued. The sub-monitor gets one unit per
     * request across all three arrays, and a null array counts as empty; for example, 2
     * versionable, 3 path and 0 component requests give 5 units. Requests are queued in the order
     * versionables, paths, components, and the refresh setting is applied last.
     */
    private static ICheckinOperation getCommitOp(ParmsCheckInChanges parms, CommitDilemmaHandler commitDilemmaHandler, IProgressMonitor monitor) throws TeamRepositoryException, FileSystemClientException {
        ICheckinOperation commitOp = IOperationFactory.instance.getCheckinOperation(commitDilemmaHandler);
        configureCommit(parms.checkInOptions, commitOp);
        int total = 0;
        total += parms.versionables == null ? 0 : parms.versionables.length;
        total += parms.paths == null ? 0 : parms.paths.length;
        total += parms.components == null ? 0 : parms.components.length;
        SubMonitor subMonitor = SubMonitor.convert(monitor, total);
        if (parms.versionables != null) {
            for (ParmsCheckInVersionablesRequest request : parms.versionables) {
                addRequest(commitOp, request, subMonitor.newChild(1));
            }
        }
        if (parms.paths != null) {
            for (ParmsCheckInShareablesRequest request : parms.paths) {
                addRequest(commitOp, request, subMonitor.newChild(1));
            }
        }
        if (parms.components != null) {
            for (ParmsCheckInComponentRequest request : parms.components) {
                addRequest(commitOp, request, subMonitor.newChild(1));
            }
        }
        RefreshUtil.configureRefresh(parms.preoperationRefresh, commitOp);
        return commitOp;
    }

    /**
     * Resolves each relative resource path against the sandbox root. The whole request fails,
     * before anything is queued, if any path has no resource type or belongs to no share. Work is
     * 2 units per resource (type lookup and share lookup), plus 1 for the ignore flush and 4 for
     * queueing, so 3 resources give 3*2+5 = 11 units.
     */
    private static void addRequest(ICheckinOperation commitOp, ParmsCheckInShareablesRequest parms, IProgressMonitor monitor) throws TeamRepositoryException, FileSystemClientException {
        IPath sandboxPath = new Path(parms.sandboxPath);
        ArrayList<IShareable> shareablesToCommit = new ArrayList<IShareable>(parms.resourcesToCheckIn.length);
        SubMonitor subMonitor = SubMonitor.convert(monitor, parms.resourcesToCheckIn.length * 2 + 5);
        for (int i = 0; i < parms.resourcesToCheckIn.length; i++) {
            IPath path = sandboxPath.append(parms.resourcesToCheckIn[i]);
            ResourceType resourceType = PathUtils.getResourceType(path, subMonitor.newChild(1));
            if (resourceType == null) {
                throw new TeamRepositoryException(NLS.bind(Messages.CommitUtil_1, parms.resourcesToCheckIn[i]));
            }
            // The Shareable keeps the sandbox root and the relative path apart rather than the
            // joined path.
            IShareable shareable = new Shareable(sandboxPath, new Path(parms.resourcesToCheckIn[i]), resourceType);
            IShare share = shareable.getShare(subMonitor.newChild(1));
            if (share == null) {
                throw new TeamRepositoryException(NLS.bind(Messages.CommitUtil_2, parms.resourcesToCheckIn[i]));
            }
            shareablesToCommit.add(shareable);
        }
        SharingManager.getInstance().getIgnoreManager().flushInAbsenceOfEvents(shareablesToCommit, subMonitor.newChild(1));
        IShareable[] shareables = shareablesToCommit.toArray(new IShareable[shareablesToCommit.size()]);
        IChangeSetHandle changeSet = parms.getChangeSetHandle();
        commitOp.requestCheckin(shareables, changeSet, getComment(parms.newChangeSetComment), subMonitor.newChild(4));
    }

    /**
     * Checks in every share that the given workspace and component have, rather than a listed
     * subset. Progress is 5 for the connection, 25 for finding shares, 5 for the flush and 65 for
     * queueing, which adds up to 100. If no shares are found, an empty array is still queued.
     */
    private static void addRequest(ICheckinOperation commitOp, ParmsCheckInComponentRequest request, IProgressMonitor monitor) throws FileSystemClientException, TeamRepositoryException {
        ArrayList<IShareable> shareablesToCommit = new ArrayList<IShareable>();
        SubMonitor subMonitor = SubMonitor.convert(monitor, 100);
        IWorkspaceConnection workspace = request.workspace.getWorkspaceConnection(subMonitor.newChild(5));
        IComponentHandle component = request.getComponentHandle();
        Collection<IShare> shares = SharingManager.getInstance().getShares(
                new ConfigurationDescriptor(workspace, component), subMonitor.newChild(25));
        for (IShare share : shares) {
            shareablesToCommit.add(share.getShareable());
        }
        SharingManager.getInstance().getIgnoreManager().flushInAbsenceOfEvents(shareablesToCommit, subMonitor.newChild(5));
        IShareable[] shareables = shareablesToCommit.toArray(new IShareable[shareablesToCommit.size()]);
        IChangeSetHandle changeSet = request.getChangeSetHandle();
        commitOp.requestCheckin(shareables, changeSet, getComment(request.newChangeSetComment), subMonitor.newChild(65));
    }

    /**
     * Selects local changes by versionable item id. Ids with no pending change in any sandbox of
     * the workspace and component are skipped silently, and if none match, no request is queued at
     * all. Progress is 10 for the connection, 5 for the flush, 25 for gathering changes and 60 for
     * queueing.
     */
    private static void addRequest(ICheckinOperation commitOp, ParmsCheckInVersionablesRequest request, IProgressMonitor monitor) throws FileSystemClientException, TeamRepositoryException {
        SubMonitor subMonitor = SubMonitor.convert(monitor, 100);
        IWorkspaceConnection workspace = request.workspace.getWorkspaceConnection(subMonitor.newChild(10));
        IComponentHandle component = request.getComponentHandle();
        SharingManager.getInstance().getIgnoreManager().flushInAbsenceOfEvents(null, subMonitor.newChild(5));
        HashMap<UUID, ILocalChange> localChanges = getLocalChanges(workspace, component, subMonitor.newChild(25));
        ArrayList<ILocalChange> changesToCheckIn = new ArrayList<ILocalChange>(request.versionablesToCheckIn.length);
        for (int i = 0; i < request.versionablesToCheckIn.length; i++) {
            // Each requested id string is parsed with UUID.valueOf and looked up in the map, which
            // is keyed by the item id of each change's target.
            ILocalChange change = localChanges.get(UUID.valueOf(request.versionablesToCheckIn[i]));
            if (change != null) {
                changesToCheckIn.add(change);
            }
        }
        if (!changesToCheckIn.isEmpty()) {
            IChangeSetHandle changeSet = request.getChangeSetHandle();
            commitOp.requestCheckin(workspace, component,
                    changesToCheckIn.toArray(new ILocalChange[changesToCheckIn.size()]),
                    changeSet, getComment(request.newChangeSetComment), subMonitor.newChild(60));
        }
    }

    /**
     * A null comment becomes the empty string, so the operation always receives a non-null
     * comment.
     */
    private static String getComment(String newChangeSetComment) {
        return newChangeSetComment == null ? "" : newChangeSetComment; //$NON-NLS-1$
    }

    /**
     * Collects the pending changes of every sandbox that holds the workspace and component, and
     * syncs each sandbox before its changes are read. Ten units go to finding the sandboxes; the
     * remaining work is then reset to ten per sandbox, so 3 sandboxes give 30 units.
     */
    private static HashMap<UUID, ILocalChange> getLocalChanges(IWorkspaceConnection workspace, IComponentHandle component, IProgressMonitor monitor)
            throws FileSystemClientException {
        HashMap<UUID, ILocalChange> result = new HashMap<UUID, ILocalChange>();
        SubMonitor progress = SubMonitor.convert(monitor, 100);
        Collection<ISandbox> sandboxes = FileSystemCore.getSharingManager().getSandboxes(
                new ConfigurationDescriptor(workspace, component), progress.newChild(10));
        progress.setWorkRemaining(10 * sandboxes.size());
        for (ISandbox sandbox : sandboxes) {
            ILocalChangeManager lcm = FileSystemCore.getSharingManager().getLocalChangeManager();
            lcm.syncPendingChanges(workspace.getContextHandle(), component, sandbox, progress.newChild(10));
            ILocalChange[] pendingChanges = lcm.getPendingChanges(workspace.getContextHandle(), component, sandbox);
            for (ILocalChange change : pendingChanges) {
                // If the same item has a change in more than one sandbox, the change from the
                // later sandbox replaces the earlier one.
                result.put(change.getTarget().getItemId(), change);
            }
        }
        return result;
    }

    /**
     * Fills in defaults for missing handlers: a null out-of-sync or backup handler is replaced by
     * the platform default. The returned handler passes line delimiter and encoding problems to
     * helper handlers that also log them into the given lists. It answers every non-atomic commit
     * query with one code that is fixed when the handler is built.
     */
    public static final CommitDilemmaHandler getCommitDilemmaHandler(final ParmsCommitDilemmaHandler commitDilemmaHandlerParms,
            final OutOfSyncDilemmaHandler oosDilemmaHandler, final BackupDilemmaHandler backupDilemmaHandler,
            List<LineDelimiterErrorDTO> lineDelimiterErrorsReported, List<EncodingErrorDTO> encodingErrorsReported, final List<NonAtomicCheckInDTO> nonAtomicCommitNotifications) {
        final OutOfSyncDilemmaHandler outOfSyncDilemmaHandler;
        if (oosDilemmaHandler == null) {
            outOfSyncDilemmaHandler = OutOfSyncDilemmaHandler.getDefault();
        } else {
            outOfSyncDilemmaHandler = oosDilemmaHandler;
        }
        final BackupDilemmaHandler backupHandler;
        if (backupDilemmaHandler == null) {
            backupHandler = BackupDilemmaHandler.getDefault();
        } else {
            backupHandler = backupDilemmaHandler;
        }

        final LineDelimiterErrorHandler lineDelimiterErrorHandler;
        if (commitDilemmaHandlerParms == null) {
            lineDelimiterErrorHandler = new LineDelimiterErrorHandler(null, lineDelimiterErrorsReported);
        } else {
            lineDelimiterErrorHandler = new LineDelimiterErrorHandler(
                    commitDilemmaHandlerParms.lineDelimiterDilemmaHandler, lineDelimiterErrorsReported);
        }

        final EncodingErrorHandler encodingErrorHandler;
        // Without explicit encoding instructions, the helper is built from the report list alone.
        if (commitDilemmaHandlerParms == null || commitDilemmaHandlerParms.encodingDilemmaHandler == null) {
            encodingErrorHandler = new EncodingErrorHandler(encodingErrorsReported);
        } else {
            encodingErrorHandler = new EncodingErrorHandler(commitDilemmaHandlerParms.encodingDilemmaHandler, encodingErrorsReported);
        }

        final int nonAtomicCommitInstruction;
        // A missing instruction gives 0 here, unlike getUncheckedInChangesInstruction, whose
        // default is 2. A given string is mapped by getInstruction, for example "cancel" to 1, and
        // an unknown string throws IllegalArgumentException while the handler is still being
        // built.
        if (commitDilemmaHandlerParms == null || commitDilemmaHandlerParms.nonAtomicCommitInstruction == null) {
            nonAtomicCommitInstruction = 0;
        } else {
            nonAtomicCommitInstruction = getInstruction(commitDilemmaHandlerParms.nonAtomicCommitInstruction);
        }

        CommitDilemmaHandler commitDilemmaHandler = new CommitDilemmaHandler() {

            @Override
            public OutOfSyncDilemmaHandler getOutOfSyncDilemmaHandler() {
                return outOfSyncDilemmaHandler;
            }

            @Override
            public int lineDelimiterErrors(Collection<? extends ILineDelimiterUploadFailure> failedFiles,
                    IProgressMonitor monitor) throws FileSystemClientException {
                return lineDelimiterErrorHandler.lineDelimiterErrors(failedFiles, monitor);
            }

            @Override
            public BackupDilemmaHandler getBackupDilemmaHandler() {
                return backupHandler;
            }

            @Override
            public int encodingErrors(Collection<? extends IEncodingUploadFailure> failedUploads, IProgressMonitor monitor) {
                // Per-file instructions are applied first. The base class handler runs on the
                // uploads only when some failures remain and the helper allows default handling.
                // The result is the helper's direction if any failure still lacks a direction
                // after that, otherwise 0. The finally block records the failures so they reach
                // the report list even if a step throws.
                try {
                    Collection<? extends IEncodingUploadFailure> remainingFailures = encodingErrorHandler.applyDetailedInstructions(failedUploads);
                    if (!remainingFailures.isEmpty()) {
                        if (encodingErrorHandler.isPerformDefault()) {
                            super.encodingErrors(failedUploads, monitor);
                        }
                    }
                    for (IEncodingUploadFailure failure : failedUploads) {
                        if (!failure.hasDirection()) {
                            return encodingErrorHandler.getDirection();
                        }
                    }
                    return 0;
                } finally {
                    encodingErrorHandler.recordUploadFailures(failedUploads);
                }
            }

            @Override
            public int nonAtomicCommit(IWorkspaceConnection workspace, int numChanges, int numUploads) {
                // When a list is given, each query is also logged as a DTO carrying the change and
                // upload counts.
                if (nonAtomicCommitNotifications != null) {
                    nonAtomicCommitNotifications.add(translateNonAtomicCommit(workspace, numChanges, numUploads));
                }
                return nonAtomicCommitInstruction;
            }
        };
        return commitDilemmaHandler;
    }

    public static NonAtomicCheckInDTO translateNonAtomicCommit(IWorkspaceConnection workspace, int numChanges, int numUploads) {
        NonAtomicCheckInDTO result = FilesystemRestClientDTOchangesetFactory.eINSTANCE.createNonAtomicCheckInDTO();
        // Copies the repository URI and the resolved workspace's item id from the connection,
        // together with the two counts passed in.
        result.setRepositoryURL(workspace.teamRepository().getRepositoryURI());
        result.setWorkspaceItemId(workspace.getResolvedWorkspace().getItemId().getUuidValue());
        result.setNumChanges(numChanges);
        result.setNumUploads(numUploads);
        return result;
    }

    /**
     * Returns 2 when no handler parameters are given. Otherwise the pending changes instruction
     * string is mapped, and a null string also gives 2.
     */
    public static int getUncheckedInChangesInstruction(ParmsPendingChangesDilemmaHandler changeDilemmaHandlerParm) {
        int uncheckedInChangesInstruction = 2;
        if (changeDilemmaHandlerParm != null) {
            uncheckedInChangesInstruction = getInstruction(changeDilemmaHandlerParm.pendingChangesInstruction);
        }
        return uncheckedInChangesInstruction;
    }

    /**
     * Maps "continue" to 0, "cancel" to 1, null or "fail" to 2, and "no" to 3. Matching is
     * case-sensitive, so "Cancel" throws IllegalArgumentException. Calling equals on the literal
     * keeps the "continue" test null-safe ahead of the explicit null test.
     */
    private static int getInstruction(String instruction) {
        int instructionCode = 2;
        if ("continue".equals(instruction)) { //$NON-NLS-1$
            instructionCode = 0;
        } else if (instruction == null) {
            instructionCode = 2;
        } else if ("cancel".equals(instruction)) { //$NON-NLS-1$
            instructionCode = 1;
        } else if ("fail".equals(instruction)) { //$NON-NLS-1$
            instructionCode = 2;
        } else if ("no".equals(instruction)) { //$NON-NLS-1$
            instructionCode = 3;
        } else {
            throw new IllegalArgumentException("The value of uncheckedInChangesInstruction must be one of cancel, continue, no or fail"); //$NON-NLS-1$
        }
        return instructionCode;
    }

    /**
     * Unwraps the commit handler parameters from the pending changes parameters. The cast on null
     * is needed to pick the ParmsCommitDilemmaHandler overload, since a bare null would match both
     * overloads.
     */
    public static CommitDilemmaHandler getCommitDilemmaHandler(ParmsPendingChangesDilemmaHandler pendingChangesDilemmaHandler, final OutOfSyncDilemmaHandler outOfSyncDilemmaHandler,
            final BackupDilemmaHandler backupDilemmaHandler, final List<LineDelimiterErrorDTO> lineDelimiterErrors,
            final List<EncodingErrorDTO> encodingErrors, List<NonAtomicCheckInDTO> nonAtomicCheckinNotifications) {
        if (pendingChangesDilemmaHandler == null) {
            return getCommitDilemmaHandler((ParmsCommitDilemmaHandler) null, outOfSyncDilemmaHandler, backupDilemmaHandler,
                    lineDelimiterErrors, encodingErrors, nonAtomicCheckinNotifications);
        }
        return getCommitDilemmaHandler(pendingChangesDilemmaHandler.commitDilemmaHandler, outOfSyncDilemmaHandler, backupDilemmaHandler,
                lineDelimiterErrors, encodingErrors, nonAtomicCheckinNotifications);
    }

    /**
     * Unwraps the check-in options in the same way; null parameters lead to the default non-atomic
     * setting below.
     */
    public static void configureCommit(ParmsPendingChangesDilemmaHandler parms, ICheckinOptions operation) {
        if (parms == null) {
            configureCommit((ParmsCheckInOptions)null, operation);
        } else {
            configureCommit(parms.checkInOptions, operation);
        }
    }

    /**
     * Null options enable non-atomic commit with 200 as the argument. Otherwise the client flag
     * decides: when it is true, its numberOfUploads is passed on, and when it is false, non-atomic
     * commit is disabled.
     */
    public static void configureCommit(ParmsCheckInOptions parms, ICheckinOptions operation) {
        if (parms == null) {
            operation.enableNonAtomicCommit(200);
        } else if (parms.allowNonAtomicCommit) {
            operation.enableNonAtomicCommit(parms.numberOfUploads);
        } else {
            operation.disableNonAtomicCommit();
        }
    }
}
