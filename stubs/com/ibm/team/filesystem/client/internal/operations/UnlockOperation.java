// Stand-in for the host platform: releases locks on versionables (the stand-in keeps no locks, so there is nothing to release).
package com.ibm.team.filesystem.client.internal.operations;

import com.ibm.team.repository.common.IContributorHandle;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.scm.client.IWorkspaceConnection;
import com.ibm.team.scm.common.IComponentHandle;
import com.ibm.team.scm.common.IVersionableHandle;

import org.eclipse.core.runtime.IProgressMonitor;

public class UnlockOperation {

	public UnlockOperation(LockDilemmaHandler handler) {
	}

	public interface LockDilemmaHandler {}

	public void unlock(IWorkspaceConnection workspace, IComponentHandle component, IVersionableHandle versionable, IContributorHandle contributor) {
	}

	public void run(IProgressMonitor monitor) throws TeamRepositoryException {
	}
}
