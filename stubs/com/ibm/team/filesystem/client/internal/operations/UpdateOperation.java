// Stand-in for the host platform: only what this plug-in calls.
package com.ibm.team.filesystem.client.internal.operations;

import com.ibm.team.filesystem.client.FileSystemException;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.scm.client.IWorkspaceConnection;
import java.util.List;
import org.eclipse.core.runtime.IProgressMonitor;

public class UpdateOperation extends FileSystemOperation {

	public UpdateOperation(IWorkspaceConnection workspace, List<?> reports, int flags, Object a, Object b) {
		super(null);
	}

	public void run(IProgressMonitor monitor) throws TeamRepositoryException {
		throw new UnsupportedOperationException("stand-in: not yet"); //$NON-NLS-1$
	}

	protected void execute(IProgressMonitor monitor) throws FileSystemException, TeamRepositoryException { }
}
