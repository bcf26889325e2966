// Stand-in for the host platform: only what this plug-in calls.
package com.ibm.team.scm.client.internal;

import com.ibm.team.repository.client.ITeamRepository;
import com.ibm.team.repository.client.util.IClientLibraryContext;

public class ScmClientLibraryContext {

	private final IClientLibraryContext context;

	public ScmClientLibraryContext(IClientLibraryContext context) {
		this.context = context;
	}

	public ITeamRepository teamRepository() {
		return context.teamRepository();
	}

	public Object getServiceInterface(Class<?> serviceInterface) {
		return context.getServiceInterface(serviceInterface);
	}
}
