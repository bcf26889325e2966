// Stand-in for the host platform: only what this plug-in calls.
package com.ibm.team.filesystem.client.internal.operations;

import com.ibm.team.filesystem.client.FileSystemException;
import com.ibm.team.filesystem.client.internal.utils.IRunnableWithProgress;
import com.ibm.team.filesystem.client.operations.DilemmaHandler;
import com.ibm.team.filesystem.client.operations.IFileSystemOperation;
import com.ibm.team.repository.common.TeamRepositoryException;
import org.eclipse.core.runtime.IProgressMonitor;

public abstract class FileSystemOperation implements IFileSystemOperation {

	public FileSystemOperation(DilemmaHandler dilemmaHandler) {
	}

	protected abstract void execute(IProgressMonitor monitor) throws FileSystemException, TeamRepositoryException;

	protected void runWithinFileSystemLock(IRunnableWithProgress runnable, String name, IProgressMonitor monitor) throws FileSystemException, TeamRepositoryException {
		throw new UnsupportedOperationException("stand-in: not yet"); //$NON-NLS-1$
	}

	public void run(IProgressMonitor monitor) throws TeamRepositoryException { }

	protected boolean verifyInSyncEnabled() {
		throw new UnsupportedOperationException("stand-in: not yet"); //$NON-NLS-1$
	}

	protected void disableVerifyInSync(IFileSystemOperation operation) {
		throw new UnsupportedOperationException("stand-in: not yet"); //$NON-NLS-1$
	}
}
