// Stand-in for the host platform: releases locks on versionables in streams.
package com.ibm.team.filesystem.client.internal.operations;

import com.ibm.team.repository.common.IContributorHandle;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.scm.client.IWorkspaceConnection;
import com.ibm.team.scm.common.IComponentHandle;
import com.ibm.team.scm.common.IVersionableHandle;
import com.ibm.team.scm.common.internal.Workspace;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;

public class UnlockOperation {

	private final List<Runnable> queued = new ArrayList<Runnable>();

	public UnlockOperation(LockDilemmaHandler handler) {
	}

	public interface LockDilemmaHandler {}

	/** Queues the lock for release by run. */
	public void unlock(IWorkspaceConnection workspace, IComponentHandle component, IVersionableHandle versionable, IContributorHandle contributor) {
		Workspace stream = (Workspace) workspace.getResolvedWorkspace();
		Workspace.Lock lock = new Workspace.Lock(component, versionable, contributor);
		queued.add(() -> stream.locks.remove(lock));
	}

	/** Releases the queued locks in their streams. */
	public void run(IProgressMonitor monitor) throws TeamRepositoryException {
		queued.forEach(Runnable::run);
		queued.clear();
	}
}
