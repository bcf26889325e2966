// Stand-in for the host platform: verifies that the shares of configurations are in sync, asking the handler about those that are not.
package com.ibm.team.filesystem.client.internal.operations;

import com.ibm.team.filesystem.client.FileSystemClientException;
import com.ibm.team.filesystem.client.FileSystemCore;
import com.ibm.team.filesystem.client.FileSystemException;
import com.ibm.team.filesystem.client.IShare;
import com.ibm.team.filesystem.client.internal.Share;
import com.ibm.team.filesystem.client.internal.utils.ConfigurationDescriptor;
import com.ibm.team.filesystem.client.operations.IShareOutOfSync;
import com.ibm.team.filesystem.client.operations.IVerifyInSyncOperation;
import com.ibm.team.filesystem.client.operations.OutOfSyncDilemmaHandler;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.scm.client.IWorkspaceConnection;
import com.ibm.team.scm.common.IComponentHandle;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.OperationCanceledException;

public class VerifyInSyncOperation extends FileSystemOperation implements IVerifyInSyncOperation {

	private final OutOfSyncDilemmaHandler handler;
	private final Set<ConfigurationDescriptor> toVerify = new LinkedHashSet<ConfigurationDescriptor>();

	public VerifyInSyncOperation(OutOfSyncDilemmaHandler handler) {
		super(null);
		this.handler = handler == null ? OutOfSyncDilemmaHandler.getDefault() : handler;
	}

	public void addToVerify(IWorkspaceConnection workspace, IComponentHandle component) {
		toVerify.add(new ConfigurationDescriptor(workspace, component));
	}

	/** Shares out of sync go to the handler, which goes on, cancels, loads them again or fails. */
	protected void execute(IProgressMonitor monitor) throws FileSystemException, TeamRepositoryException {
		List<IShareOutOfSync> outOfSync = new ArrayList<IShareOutOfSync>();
		for (ConfigurationDescriptor descriptor : toVerify) {
			for (IShare share : FileSystemCore.getSharingManager().getShares(descriptor, monitor)) {
				if (((Share) share).outOfSync) {
					outOfSync.add(() -> share);
				}
			}
		}
		if (outOfSync.isEmpty()) {
			return;
		}
		int answer = handler.outOfSync(outOfSync);
		if (answer == OutOfSyncDilemmaHandler.CANCEL) {
			throw new OperationCanceledException();
		} else if (answer == OutOfSyncDilemmaHandler.LOAD) {
			for (IShareOutOfSync share : outOfSync) {
				((Share) share.getShare()).outOfSync = false;
				((Share) share.getShare()).sync();
			}
		} else if (answer != OutOfSyncDilemmaHandler.CONTINUE) {
			throw new FileSystemClientException(outOfSync.size() + " shares are out of sync"); //$NON-NLS-1$
		}
	}
}
