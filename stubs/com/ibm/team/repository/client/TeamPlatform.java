// Stand-in for the host platform: only what this plug-in calls.
package com.ibm.team.repository.client;

public class TeamPlatform {

	public static ITeamRepositoryService getTeamRepositoryService() {
		throw new UnsupportedOperationException("stand-in: not yet"); //$NON-NLS-1$
	}

	public interface ITeamRepositoryService { ITeamRepository getTeamRepository(String repositoryUri); }
}
