// Stand-in for the host platform: only what this plug-in calls.
package com.ibm.team.filesystem.client.rest.parameters;

import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.scm.common.IChangeSetHandle;
import com.ibm.team.scm.common.IComponentHandle;

public class ParmsCheckInVersionablesRequest {

	public ParmsWorkspace workspace;

	public String[] versionablesToCheckIn;

	public String newChangeSetComment;

	public IComponentHandle getComponentHandle() throws TeamRepositoryException {
		throw new UnsupportedOperationException("stand-in: not yet"); //$NON-NLS-1$
	}

	public IChangeSetHandle getChangeSetHandle() throws TeamRepositoryException {
		throw new UnsupportedOperationException("stand-in: not yet"); //$NON-NLS-1$
	}
}
