// Stand-in for the host platform: resumes suspended change sets, moving them back into a workspace's history.
package com.ibm.team.filesystem.client.internal.operations;

import com.ibm.team.filesystem.client.operations.IResumeOperation;
import com.ibm.team.filesystem.client.operations.ResumeDilemmaHandler;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.scm.client.IWorkspaceConnection;
import com.ibm.team.scm.client.internal.WorkspaceConnection;
import com.ibm.team.scm.common.ActiveChangeSetsOverlapException;
import com.ibm.team.scm.common.IChangeSetHandle;
import com.ibm.team.scm.common.internal.ChangeSet;
import com.ibm.team.scm.common.internal.Workspace;

import java.util.Collections;
import java.util.List;

public class ResumeOperation extends ChangeHistoryChangeSetsOperation implements IResumeOperation {

	public ResumeOperation(ResumeDilemmaHandler handler) {
		super(handler);
	}

	public void resume(IWorkspaceConnection workspace, List<IChangeSetHandle> changeSets) {
		request(workspace, changeSets);
	}

	/** The change set must be suspended; an active one may not change what an active change set of the history changes. */
	protected void check(WorkspaceConnection workspace, Workspace.ComponentState state, ChangeSet changeSet) throws TeamRepositoryException {
		if (!state.suspended.contains(changeSet)) {
			throw new TeamRepositoryException("Change set " + changeSet.getItemId() + " is not suspended in " + workspace.getResolvedWorkspace().getName()); //$NON-NLS-1$ //$NON-NLS-2$
		}
		for (IChangeSetHandle handle : state.history) {
			ChangeSet other = workspace.changeSet(handle);
			if (changeSet.isActive() && other.isActive() && !Collections.disjoint(other.changes, changeSet.changes)) {
				throw new ActiveChangeSetsOverlapException("Change set " + changeSet.getItemId() + " overlaps the active change set " + other.getItemId()); //$NON-NLS-1$ //$NON-NLS-2$
			}
		}
	}

	protected void move(Workspace.ComponentState state, ChangeSet changeSet) {
		if (state.suspended.remove(changeSet)) {
			state.history.add(changeSet);
		}
	}
}
