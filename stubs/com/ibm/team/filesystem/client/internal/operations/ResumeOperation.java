// Stand-in for the host platform: only what this plug-in calls.
package com.ibm.team.filesystem.client.internal.operations;

import com.ibm.team.filesystem.client.FileSystemException;
import com.ibm.team.filesystem.client.operations.IResumeOperation;
import com.ibm.team.filesystem.client.operations.ResumeDilemmaHandler;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.scm.client.IWorkspaceConnection;
import com.ibm.team.scm.common.IChangeSetHandle;
import java.util.List;
import org.eclipse.core.runtime.IProgressMonitor;

public class ResumeOperation extends ChangeHistoryChangeSetsOperation implements IResumeOperation {

	public ResumeOperation(ResumeDilemmaHandler handler) {
		super(handler);
	}

	public void resume(IWorkspaceConnection workspace, List<IChangeSetHandle> changeSets) {
		throw new UnsupportedOperationException("stand-in: not yet"); //$NON-NLS-1$
	}

	protected void execute(IProgressMonitor monitor) throws FileSystemException, TeamRepositoryException {
		throw new UnsupportedOperationException("stand-in: not yet"); //$NON-NLS-1$
	}
}
