// Stand-in for the host platform: only what this plug-in calls.
package com.ibm.team.filesystem.client.internal.operations;

import com.ibm.team.filesystem.client.FileSystemException;
import com.ibm.team.filesystem.client.ILocalChange;
import com.ibm.team.filesystem.client.IShareable;
import com.ibm.team.filesystem.client.internal.IRepositoryResolver;
import com.ibm.team.filesystem.client.operations.CommitDilemmaHandler;
import com.ibm.team.filesystem.client.operations.ICheckinOperation;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.scm.client.IWorkspaceConnection;
import com.ibm.team.scm.common.IChangeSetHandle;
import com.ibm.team.scm.common.IComponentHandle;
import java.util.Collection;
import org.eclipse.core.runtime.IProgressMonitor;

public class CheckinOperation extends FileSystemOperation implements ICheckinOperation {

	public CheckinOperation(CommitDilemmaHandler handler, IRepositoryResolver resolver) {
		super(null);
	}

	public void requestCheckin(IShareable[] shareables, IChangeSetHandle changeSet, String comment, IProgressMonitor monitor) throws TeamRepositoryException {
		throw new UnsupportedOperationException("stand-in: not yet"); //$NON-NLS-1$
	}

	public void requestCheckin(IWorkspaceConnection workspace, IComponentHandle component, ILocalChange[] changes, IChangeSetHandle changeSet, String comment, IProgressMonitor monitor) throws TeamRepositoryException {
		throw new UnsupportedOperationException("stand-in: not yet"); //$NON-NLS-1$
	}

	public void requestCheckin(ILocalChange[] changes, IChangeSetHandle changeSet, String comment, IProgressMonitor monitor) throws TeamRepositoryException {
		throw new UnsupportedOperationException("stand-in: not yet"); //$NON-NLS-1$
	}

	public Collection<IChangeSetHandle> getCommittedChangeSets() {
		throw new UnsupportedOperationException("stand-in: not yet"); //$NON-NLS-1$
	}

	protected void execute(IProgressMonitor monitor) throws FileSystemException, TeamRepositoryException {
		throw new UnsupportedOperationException("stand-in: not yet"); //$NON-NLS-1$
	}
}
