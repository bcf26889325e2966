// Stand-in for the host platform: releases locks on versionables in streams.
package com.ibm.team.filesystem.client.internal.operations;

import com.ibm.team.repository.common.IContributorHandle;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.scm.client.IWorkspaceConnection;
import com.ibm.team.scm.common.IComponentHandle;
import com.ibm.team.scm.common.IVersionableHandle;
import com.ibm.team.scm.common.internal.Workspace;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.IProgressMonitor;

public class UnlockOperation {

	private final List<Map.Entry<IWorkspaceConnection, Workspace.Lock>> queued = new ArrayList<Map.Entry<IWorkspaceConnection, Workspace.Lock>>();

	public UnlockOperation(LockDilemmaHandler handler) {
	}

	public interface LockDilemmaHandler {}

	/** Queues the lock for release by run. */
	public void unlock(IWorkspaceConnection workspace, IComponentHandle component, IVersionableHandle versionable, IContributorHandle contributor) {
		queued.add(new AbstractMap.SimpleEntry<IWorkspaceConnection, Workspace.Lock>(workspace, new Workspace.Lock(component, versionable, contributor)));
	}

	/** Releases the queued locks in their streams. */
	public void run(IProgressMonitor monitor) throws TeamRepositoryException {
		for (Map.Entry<IWorkspaceConnection, Workspace.Lock> entry : queued) {
			((Workspace) entry.getKey().getResolvedWorkspace()).locks.remove(entry.getValue());
		}
		queued.clear();
	}
}
