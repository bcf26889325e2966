// Stand-in for the host platform: only what this plug-in calls.
package com.ibm.team.scm.client;

import com.ibm.team.repository.client.ITeamRepository;

public class SCMPlatform {

	public static IWorkspaceManager getWorkspaceManager(ITeamRepository repo) {
		return (IWorkspaceManager) repo.getClientLibrary(IWorkspaceManager.class);
	}
}
