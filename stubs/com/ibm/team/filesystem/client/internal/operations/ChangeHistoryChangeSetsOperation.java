// Stand-in for the host platform: the base of operations that move change sets of workspace histories (suspend, resume, discard).
package com.ibm.team.filesystem.client.internal.operations;

import com.ibm.team.filesystem.client.FileSystemClientException;
import com.ibm.team.filesystem.client.FileSystemCore;
import com.ibm.team.filesystem.client.FileSystemException;
import com.ibm.team.filesystem.client.ILocalChange;
import com.ibm.team.filesystem.client.IOperationFactory;
import com.ibm.team.filesystem.client.ISandbox;
import com.ibm.team.filesystem.client.IShare;
import com.ibm.team.filesystem.client.internal.Share;
import com.ibm.team.filesystem.client.internal.SharingManager;
import com.ibm.team.filesystem.client.internal.utils.ConfigurationDescriptor;
import com.ibm.team.filesystem.client.internal.utils.ConfigurationFacade;
import com.ibm.team.filesystem.client.operations.ICheckinOperation;
import com.ibm.team.filesystem.client.operations.IVerifyInSyncOperation;
import com.ibm.team.filesystem.client.operations.OutOfSyncDilemmaHandler;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.scm.client.IWorkspaceConnection;
import com.ibm.team.scm.client.internal.WorkspaceConnection;
import com.ibm.team.scm.common.IChangeSetHandle;
import com.ibm.team.scm.common.internal.ChangeSet;
import com.ibm.team.scm.common.internal.Workspace;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.OperationCanceledException;

public abstract class ChangeHistoryChangeSetsOperation extends FileSystemOperation {

	/** The change sets to move, per workspace. */
	private final Map<IWorkspaceConnection, List<IChangeSetHandle>> requests = new LinkedHashMap<IWorkspaceConnection, List<IChangeSetHandle>>();
	/** The configurations whose pending changes were looked at; their sandboxes are refreshed after the run. */
	private final Set<ConfigurationFacade> affected = new LinkedHashSet<ConfigurationFacade>();
	private final IFilesystemRefresher refresher = (sandbox, configuration, monitor) -> FileSystemCore.getSharingManager().getLocalChangeManager()
			.syncPendingChanges(configuration.getConnection(monitor).getContextHandle(), configuration.getComponentHandle(), sandbox, monitor);

	public ChangeHistoryChangeSetsOperation(ChangeHistoryChangeSetsDilemmaHandler dilemmaHandler) {
		super(dilemmaHandler == null ? new ChangeHistoryChangeSetsDilemmaHandler() : dilemmaHandler);
	}

	protected ChangeHistoryChangeSetsDilemmaHandler handler() {
		return (ChangeHistoryChangeSetsDilemmaHandler) getDilemmaHandler();
	}

	protected void request(IWorkspaceConnection workspace, List<? extends IChangeSetHandle> changeSets) {
		requests.computeIfAbsent(workspace, w -> new ArrayList<IChangeSetHandle>()).addAll(changeSets);
	}

	/** Fails unless the change set can be moved in its component's state. */
	protected void check(WorkspaceConnection workspace, Workspace.ComponentState state, ChangeSet changeSet) throws TeamRepositoryException {
	}

	/** Moves the change set in its component's state. */
	protected void move(Workspace.ComponentState state, ChangeSet changeSet) {
	}

	/** Verifies the shares are in sync, checks every change set, deals with pending changes, then moves the change sets. */
	protected void execute(IProgressMonitor monitor) throws FileSystemException, TeamRepositoryException {
		Set<ConfigurationFacade> configurations = new LinkedHashSet<ConfigurationFacade>();
		for (Map.Entry<IWorkspaceConnection, List<IChangeSetHandle>> entry : requests.entrySet()) {
			for (IChangeSetHandle changeSet : entry.getValue()) {
				configurations.add(new ConfigurationFacade(entry.getKey(), ((WorkspaceConnection) entry.getKey()).componentOf(changeSet)));
			}
		}
		OutOfSyncDilemmaHandler outOfSync = handler().getOutOfSyncDilemmaHandler();
		if (verifyInSyncEnabled() && !outOfSync.willIgnoreAllSharesOutOfSync()) {
			IVerifyInSyncOperation verify = IOperationFactory.instance.getVerifyInSyncOperation(outOfSync);
			for (ConfigurationFacade configuration : configurations) {
				verify.addToVerify(configuration.getConnection(monitor), configuration.getComponentHandle());
			}
			verify.run(monitor);
		}
		moveAll(false);
		checkinPendingChanges(configurations, handler(), true, monitor);
		moveAll(true);
	}

	private void moveAll(boolean move) throws TeamRepositoryException {
		for (Map.Entry<IWorkspaceConnection, List<IChangeSetHandle>> entry : requests.entrySet()) {
			WorkspaceConnection workspace = (WorkspaceConnection) entry.getKey();
			for (IChangeSetHandle handle : entry.getValue()) {
				Workspace.ComponentState state = workspace.getResolvedWorkspace().component(workspace.componentOf(handle));
				if (move) {
					move(state, workspace.changeSet(handle));
				} else {
					check(workspace, state, workspace.changeSet(handle));
				}
			}
			if (move) {
				workspace.getResolvedWorkspace().touch();
			}
		}
	}

	/**
	 * Finds the pending local changes of the configurations' shares (read from disk first when the
	 * operation refreshes before its run) and, when there are any and ask is set, lets the handler
	 * answer: check them in, cancel, fail or leave them pending.
	 */
	protected void checkinPendingChanges(Set<ConfigurationFacade> configurations, ChangeHistoryChangeSetsDilemmaHandler dilemmaHandler, boolean ask, IProgressMonitor monitor) throws FileSystemException, TeamRepositoryException {
		affected.addAll(configurations);
		SharingManager sharing = FileSystemCore.getSharingManager();
		Map<ConfigurationDescriptor, Collection<ILocalChange>> changes = new LinkedHashMap<ConfigurationDescriptor, Collection<ILocalChange>>();
		for (ConfigurationFacade configuration : configurations) {
			ConfigurationDescriptor descriptor = new ConfigurationDescriptor(configuration.getConnection(monitor), configuration.getComponentHandle());
			Collection<IShare> shares = sharing.getShares(descriptor, monitor);
			for (IShare share : shares) {
				if (getRefreshBeforeRun()) {
					((Share) share).sync();
				}
			}
			ILocalChange[] pending = sharing.getLocalChangeManager().getPendingChanges(shares.toArray(new IShare[0]));
			if (pending.length > 0) {
				changes.put(descriptor, Arrays.asList(pending));
			}
		}
		if (changes.isEmpty()) {
			return;
		}
		int answer = ask ? dilemmaHandler.uncheckedInChanges(changes) : ChangeHistoryChangeSetsDilemmaHandler.CHECK_IN;
		if (answer == ChangeHistoryChangeSetsDilemmaHandler.CANCEL) {
			throw new OperationCanceledException();
		} else if (answer == ChangeHistoryChangeSetsDilemmaHandler.CHECK_IN) {
			ICheckinOperation checkin = IOperationFactory.instance.getCheckinOperation(dilemmaHandler.getCommitDilemmaHandler());
			checkin.setRefreshBeforeRun(false);
			if (getNonAtomicUploads() < 0) {
				checkin.disableNonAtomicCommit();
			} else {
				checkin.enableNonAtomicCommit(getNonAtomicUploads());
			}
			disableVerifyInSync(checkin);
			for (Collection<ILocalChange> configurationChanges : changes.values()) {
				checkin.requestCheckin(configurationChanges.toArray(new ILocalChange[0]), null, "", monitor); //$NON-NLS-1$
			}
			checkin.run(monitor);
		} else if (answer != ChangeHistoryChangeSetsDilemmaHandler.LEAVE) {
			throw new FileSystemClientException("Pending local changes in " + changes.size() + " configurations"); //$NON-NLS-1$ //$NON-NLS-2$
		}
	}

	/** Runs the operation, then refreshes the sandboxes of the configurations it looked at. */
	@Override
	public void run(IProgressMonitor monitor) throws TeamRepositoryException {
		super.run(monitor);
		Map<ISandbox, Set<ConfigurationFacade>> areas = new LinkedHashMap<ISandbox, Set<ConfigurationFacade>>();
		for (ConfigurationFacade configuration : affected) {
			ConfigurationDescriptor descriptor = new ConfigurationDescriptor(configuration.getConnection(monitor), configuration.getComponentHandle());
			for (ISandbox sandbox : FileSystemCore.getSharingManager().getSandboxes(descriptor, monitor)) {
				areas.computeIfAbsent(sandbox, s -> new LinkedHashSet<ConfigurationFacade>()).add(configuration);
			}
		}
		if (!areas.isEmpty()) {
			refreshLocal(refresher, areas, monitor);
		}
	}

	protected void refreshLocal(IFilesystemRefresher refresher, Map<ISandbox, Set<ConfigurationFacade>> affectedAreas, IProgressMonitor monitor) throws FileSystemException, TeamRepositoryException {
		for (Map.Entry<ISandbox, Set<ConfigurationFacade>> area : affectedAreas.entrySet()) {
			for (ConfigurationFacade configuration : area.getValue()) {
				refresher.refresh(area.getKey(), configuration, monitor);
			}
		}
	}
}
