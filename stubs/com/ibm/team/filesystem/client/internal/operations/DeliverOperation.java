// Stand-in for the host platform: the deliver operation and its request.
package com.ibm.team.filesystem.client.internal.operations;

import com.ibm.team.filesystem.client.FileSystemException;
import com.ibm.team.filesystem.client.operations.DeliverDilemmaHandler;
import com.ibm.team.filesystem.client.operations.IDeliverOperation;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.scm.client.IWorkspaceConnection;
import com.ibm.team.scm.common.IChangeSetHandle;
import com.ibm.team.scm.common.IComponentHandle;
import com.ibm.team.scm.common.dto.IChangeHistorySyncReport;

import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;

public class DeliverOperation extends FileSystemOperation implements IDeliverOperation {

	public static class DeliverOperationRequest extends OperationRequest { public DeliverOperationRequest(IWorkspaceConnection source, IWorkspaceConnection target, IChangeHistorySyncReport report, List<?> a, List<?> b, List<?> c) {} public void addChangeSet(List<IChangeSetHandle> changeSets) {} public IWorkspaceConnection getWorkspace() { return null; } public IWorkspaceConnection getTargetWorkspace() { return null; } }

	public DeliverOperation(DeliverDilemmaHandler handler) {
		super(handler);
	}

	public void runPreConditionsOnly(IProgressMonitor monitor) throws FileSystemException, TeamRepositoryException {
		throw new UnsupportedOperationException("stand-in: not yet"); //$NON-NLS-1$
	}

	public void deliver(IWorkspaceConnection source, IWorkspaceConnection target, IChangeHistorySyncReport report, IComponentHandle component) {
		throw new UnsupportedOperationException("stand-in: not yet"); //$NON-NLS-1$
	}

	public void deliver(IWorkspaceConnection source, IWorkspaceConnection target, IChangeHistorySyncReport report, List<IChangeSetHandle> changeSets) {
		throw new UnsupportedOperationException("stand-in: not yet"); //$NON-NLS-1$
	}

	protected void execute(IProgressMonitor monitor) throws FileSystemException, TeamRepositoryException {
		throw new UnsupportedOperationException("stand-in: not yet"); //$NON-NLS-1$
	}
}
