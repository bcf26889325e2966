// Stand-in for the host platform: only what this plug-in calls.
package com.ibm.team.filesystem.client.internal.utils;

import com.ibm.team.repository.client.ITeamRepository;
import com.ibm.team.repository.client.internal.TeamRepository;
import com.ibm.team.repository.common.UUID;

public class RepositoryUtils {

	public static ITeamRepository getTeamRepository(UUID repositoryId) {
		return TeamRepository.byId(repositoryId);
	}
}
