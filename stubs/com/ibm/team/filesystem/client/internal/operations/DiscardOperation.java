// Stand-in for the host platform: discards change sets, removing them from a workspace's history.
package com.ibm.team.filesystem.client.internal.operations;

import com.ibm.team.filesystem.client.operations.DiscardDilemmaHandler;
import com.ibm.team.filesystem.client.operations.IDiscardOperation;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.scm.client.IWorkspaceConnection;
import com.ibm.team.scm.client.internal.WorkspaceConnection;
import com.ibm.team.scm.common.IChangeSetHandle;
import com.ibm.team.scm.common.internal.ChangeSet;
import com.ibm.team.scm.common.internal.Workspace;

import java.util.List;

public class DiscardOperation extends ChangeHistoryChangeSetsOperation implements IDiscardOperation {

	public DiscardOperation(DiscardDilemmaHandler handler) {
		super(handler);
	}

	public void discard(IWorkspaceConnection workspace, List<IChangeSetHandle> changeSets) {
		request(workspace, changeSets);
	}

	protected void check(WorkspaceConnection workspace, Workspace.ComponentState state, ChangeSet changeSet) throws TeamRepositoryException {
		if (!state.history.contains(changeSet)) {
			throw new TeamRepositoryException("Change set " + changeSet.getItemId() + " is not in the history of " + workspace.getResolvedWorkspace().getName()); //$NON-NLS-1$ //$NON-NLS-2$
		}
	}

	protected void move(Workspace.ComponentState state, ChangeSet changeSet) {
		state.history.remove(changeSet);
		if (changeSet.equals(state.current)) {
			state.current = null;
		}
	}
}
