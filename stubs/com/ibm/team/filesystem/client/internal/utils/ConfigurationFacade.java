// Stand-in for the host platform: only what this plug-in calls.
package com.ibm.team.filesystem.client.internal.utils;

import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.scm.client.IWorkspaceConnection;
import com.ibm.team.scm.common.IComponentHandle;
import org.eclipse.core.runtime.IProgressMonitor;

public class ConfigurationFacade {

	public ConfigurationFacade(IWorkspaceConnection workspace, IComponentHandle component) {
	}

	public IWorkspaceConnection getConnection(IProgressMonitor monitor) throws TeamRepositoryException {
		throw new UnsupportedOperationException("stand-in: not yet"); //$NON-NLS-1$
	}

	public IComponentHandle getComponentHandle() {
		throw new UnsupportedOperationException("stand-in: not yet"); //$NON-NLS-1$
	}
}
