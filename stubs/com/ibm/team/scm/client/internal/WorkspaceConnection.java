// Stand-in for the host platform: a connection to a workspace or stream of the in-memory repository.
package com.ibm.team.scm.client.internal;

import com.ibm.team.process.common.advice.IObjectsResponse;
import com.ibm.team.process.common.advice.IOperationReport;
import com.ibm.team.repository.client.ITeamRepository;
import com.ibm.team.repository.client.internal.TeamRepository;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.scm.client.IWorkspaceConnection;
import com.ibm.team.scm.client.internal.isv.IWorkspaceDeliverRunnable;
import com.ibm.team.scm.client.internal.isv.IWorkspaceOperationRunner;
import com.ibm.team.scm.common.IBaselineHandle;
import com.ibm.team.scm.common.IChangeSet;
import com.ibm.team.scm.common.IChangeSetHandle;
import com.ibm.team.scm.common.IComponentHandle;
import com.ibm.team.scm.common.IContextHandle;
import com.ibm.team.scm.common.IVersionableHandle;
import com.ibm.team.scm.common.dto.IChangeHistorySyncReport;
import com.ibm.team.scm.common.dto.IComponentLockReport;
import com.ibm.team.scm.common.internal.ChangeSet;
import com.ibm.team.scm.common.internal.Workspace;
import com.ibm.team.scm.common.internal.dto.ChangeHistorySyncReport;
import com.ibm.team.scm.common.internal.dto.CombineWorkspaceUpdateReportResult;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;

public class WorkspaceConnection implements IWorkspaceConnection, IWorkspaceOperationRunner {

	private final TeamRepository repo;
	private final Workspace workspace;

	public WorkspaceConnection(TeamRepository repo, Workspace workspace) {
		this.repo = repo;
		this.workspace = workspace;
	}

	/**
	 * The change sets, each checked to be outgoing in the report; with dropOthers one that is not is
	 * left out, otherwise it fails the check. Without a report the change sets are taken as they are.
	 */
	public static List<IChangeSetHandle> checkAgainstReport(IChangeHistorySyncReport report, boolean dropOthers, List<IChangeSetHandle> changeSets, ITeamRepository repo) throws TeamRepositoryException {
		List<IChangeSetHandle> checked = new ArrayList<IChangeSetHandle>();
		for (IChangeSetHandle changeSet : changeSets) {
			if (report == null || report.outgoingChangeSets().contains(changeSet)) {
				checked.add(changeSet);
			} else if (!dropOthers) {
				throw new TeamRepositoryException("Change set " + changeSet.getItemId() + " is not outgoing"); //$NON-NLS-1$ //$NON-NLS-2$
			}
		}
		return checked;
	}

	/**
	 * Has the runnable deliver the change sets and baselines from this workspace to the target, adds the
	 * locks to release to the list, and reports its answer.
	 */
	public IOperationReport runDeliver(IWorkspaceDeliverRunnable runnable, IWorkspaceConnection target, IChangeHistorySyncReport report, List<?> baselines, List<IChangeSetHandle> changeSets, List<IComponentLockReport> locksToRelease, IProgressMonitor monitor) throws TeamRepositoryException {
		final IObjectsResponse response = runnable.deliver(this, target, baselines.toArray(new IBaselineHandle[0]), changeSets.toArray(new IChangeSetHandle[0]), monitor);
		workspace.touch();
		Workspace stream = (Workspace) target.getResolvedWorkspace();
		stream.touch();
		// One report per component of the target with the user's locks on what was delivered.
		List<IVersionableHandle> delivered = new ArrayList<IVersionableHandle>();
		for (IChangeSetHandle changeSet : changeSets) {
			delivered.addAll(changeSet(changeSet).changes);
		}
		for (IComponentHandle component : stream.getComponents().keySet()) {
			final List<Workspace.Lock> held = new ArrayList<Workspace.Lock>();
			for (Workspace.Lock lock : stream.locks) {
				if (lock.component().equals(component) && lock.contributor().equals(repo.loggedInContributor()) && delivered.contains(lock.versionable())) {
					held.add(lock);
				}
			}
			if (!held.isEmpty()) {
				locksToRelease.add(() -> held);
			}
		}
		return () -> response;
	}

	public ITeamRepository teamRepository() {
		return repo;
	}

	public Workspace getResolvedWorkspace() {
		return workspace;
	}

	public IContextHandle getContextHandle() {
		return workspace;
	}

	public IChangeHistorySyncReport compareTo(IWorkspaceConnection other, int flags, List<?> excludedComponents, IProgressMonitor monitor) throws TeamRepositoryException {
		return new ChangeHistorySyncReport(workspace, (Workspace) other.getResolvedWorkspace());
	}

	/** The stored change set of a handle; fails when the repository has none. */
	public ChangeSet changeSet(IChangeSetHandle handle) throws TeamRepositoryException {
		return (ChangeSet) repo.itemManager().fetchCompleteItem(handle, 0, null);
	}

	/** The component of this workspace that holds the change set; fails when none does. */
	public IComponentHandle componentOf(IChangeSetHandle changeSet) throws TeamRepositoryException {
		IComponentHandle component = workspace.componentOf(changeSet);
		if (component == null) {
			throw new TeamRepositoryException("Change set " + changeSet.getItemId() + " is not in " + workspace.getName()); //$NON-NLS-1$ //$NON-NLS-2$
		}
		return component;
	}

	public void closeChangeSets(List<IChangeSet> changeSets, IProgressMonitor monitor) throws TeamRepositoryException {
		for (IChangeSet changeSet : changeSets) {
			componentOf(changeSet);
			close(changeSet);
		}
		workspace.touch();
	}

	/** Closes the change set: it is no longer active nor current. */
	private void close(IChangeSetHandle handle) throws TeamRepositoryException {
		changeSet(handle).setActive(false);
		for (Workspace.ComponentState state : workspace.getComponents().values()) {
			if (handle.equals(state.current)) {
				state.current = null;
			}
		}
	}

	public void ensureClosed(List<IChangeSet> changeSets, IProgressMonitor monitor) throws TeamRepositoryException {
		for (IChangeSet changeSet : changeSets) {
			if (changeSet(changeSet).isActive()) {
				close(changeSet);
			}
		}
		workspace.touch();
	}

	public void removeSuspended(List<IChangeSetHandle> changeSets, IProgressMonitor monitor) throws TeamRepositoryException {
		for (IChangeSetHandle changeSet : changeSets) {
			Workspace.ComponentState state = workspace.component(componentOf(changeSet));
			if (!state.suspended.remove(changeSet)) {
				throw new TeamRepositoryException("Change set " + changeSet.getItemId() + " is not suspended"); //$NON-NLS-1$ //$NON-NLS-2$
			}
		}
		workspace.touch();
	}

	public IChangeSetHandle getCurrentChangeSet(IComponentHandle component) throws TeamRepositoryException {
		Workspace.ComponentState state = workspace.getComponents().get(component);
		return state == null ? null : state.current;
	}

	public void setCurrentChangeSet(IChangeSetHandle changeSet, IProgressMonitor monitor) throws TeamRepositoryException {
		Workspace.ComponentState state = workspace.component(componentOf(changeSet));
		if (!changeSet(changeSet).isActive() || !state.history.contains(changeSet)) {
			throw new TeamRepositoryException("Change set " + changeSet.getItemId() + " cannot be current"); //$NON-NLS-1$ //$NON-NLS-2$
		}
		state.current = changeSet;
	}

	public ConflictReport conflictReport(IComponentHandle component) throws TeamRepositoryException {
		Workspace.ComponentState state = workspace.getComponents().get(component);
		final List<Object> conflicts = state == null ? new ArrayList<Object>() : new ArrayList<Object>(state.conflicts);
		return () -> conflicts;
	}

	/**
	 * Makes one new open change set of the logged-in user, with the comment and the changes of the
	 * given ones, which must all be in the history of one component of this workspace. The report
	 * adds it to that history; the given ones leave it, except in a duplicate (flag 2) that does not
	 * also discard them (flag 1). The workspace changes when UpdateOperation applies the report.
	 */
	public CombineWorkspaceUpdateReportResult combineChangeSets(List<IChangeSetHandle> changeSets, String comment, int flags, IProgressMonitor monitor) throws TeamRepositoryException {
		if (changeSets.isEmpty()) {
			throw new TeamRepositoryException("No change sets to combine"); //$NON-NLS-1$
		}
		IComponentHandle component = componentOf(changeSets.get(0));
		ChangeSet combined = new ChangeSet(component, repo.loggedInContributor(), comment);
		for (IChangeSetHandle changeSet : changeSets) {
			if (!workspace.component(component).history.contains(changeSet)) {
				throw new TeamRepositoryException("Change set " + changeSet.getItemId() + " is not in the history of the component of the others"); //$NON-NLS-1$ //$NON-NLS-2$
			}
			for (IVersionableHandle change : changeSet(changeSet).changes) {
				if (!combined.changes.contains(change)) {
					combined.changes.add(change);
				}
			}
		}
		repo.addItem(combined);
		CombineWorkspaceUpdateReportResult.Report report = new CombineWorkspaceUpdateReportResult.Report(component, new ArrayList<IChangeSetHandle>(), new ArrayList<IChangeSetHandle>());
		report.added.add(combined);
		if ((flags & 2) == 0 || (flags & 1) != 0) {
			report.removed.addAll(changeSets);
		}
		return new CombineWorkspaceUpdateReportResult(combined, report);
	}

	@Override
	public boolean equals(Object other) {
		return other instanceof WorkspaceConnection && ((WorkspaceConnection) other).workspace.equals(workspace);
	}

	@Override
	public int hashCode() {
		return workspace.hashCode();
	}
}
