// Stand-in for the host platform: only what this plug-in calls.
package com.ibm.team.filesystem.client.internal.operations;

import com.ibm.team.filesystem.client.FileSystemException;
import com.ibm.team.filesystem.client.operations.IVerifyInSyncOperation;
import com.ibm.team.filesystem.client.operations.OutOfSyncDilemmaHandler;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.scm.client.IWorkspaceConnection;
import com.ibm.team.scm.common.IComponentHandle;
import org.eclipse.core.runtime.IProgressMonitor;

public class VerifyInSyncOperation extends FileSystemOperation implements IVerifyInSyncOperation {

	public VerifyInSyncOperation(OutOfSyncDilemmaHandler handler) {
		super(null);
	}

	public void addToVerify(IWorkspaceConnection workspace, IComponentHandle component) {
		throw new UnsupportedOperationException("stand-in: not yet"); //$NON-NLS-1$
	}

	protected void execute(IProgressMonitor monitor) throws FileSystemException, TeamRepositoryException {
		throw new UnsupportedOperationException("stand-in: not yet"); //$NON-NLS-1$
	}
}
