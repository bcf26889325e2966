// Stand-in for the host platform: only what this plug-in calls.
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
		throw new UnsupportedOperationException("stand-in: not yet"); //$NON-NLS-1$
	}

	public void run(IProgressMonitor monitor) throws TeamRepositoryException {
		throw new UnsupportedOperationException("stand-in: not yet"); //$NON-NLS-1$
	}
}
