// Stand-in for the host platform: only what this plug-in calls.
package com.ibm.team.scm.client.internal;

import com.ibm.team.repository.client.ITeamRepository;
import com.ibm.team.repository.client.util.IClientLibraryContext;

public class ScmClientLibraryContext {

	public ScmClientLibraryContext(IClientLibraryContext context) {
	}

	public ITeamRepository teamRepository() {
		throw new UnsupportedOperationException("stand-in: not yet"); //$NON-NLS-1$
	}

	public Object getServiceInterface(Class<?> serviceInterface) {
		throw new UnsupportedOperationException("stand-in: not yet"); //$NON-NLS-1$
	}
}
