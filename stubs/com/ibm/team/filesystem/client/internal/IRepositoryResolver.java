// Stand-in for the host platform: only what this plug-in calls.
package com.ibm.team.filesystem.client.internal;

import com.ibm.team.repository.client.ITeamRepository;
import com.ibm.team.repository.common.UUID;

public interface IRepositoryResolver {

	ITeamRepository getRepositoryFor(String repositoryURI, UUID repositoryId);
}
