// Stand-in for the host platform: finds the in-memory repository of a URI.
package com.ibm.team.repository.client;

import com.ibm.team.repository.client.internal.TeamRepository;

public class TeamPlatform {

	public static ITeamRepositoryService getTeamRepositoryService() {
		return TeamRepository::byUri;
	}

	public interface ITeamRepositoryService { ITeamRepository getTeamRepository(String repositoryUri); }
}
