// Stand-in for the host platform: only what this plug-in calls.
package com.ibm.team.filesystem.client.rest.parameters;

import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.scm.common.IChangeSetHandle;

public class ParmsCheckInShareablesRequest {

	public String sandboxPath;

	public String[] resourcesToCheckIn;

	public String newChangeSetComment;

	public IChangeSetHandle getChangeSetHandle() throws TeamRepositoryException {
		throw new UnsupportedOperationException("stand-in: not yet"); //$NON-NLS-1$
	}
}
