// Stand-in for the host platform: only what this plug-in calls.
package com.ibm.team.repository.client.util;

import com.ibm.team.repository.client.ITeamRepository;

public interface IClientLibraryContext {

	ITeamRepository teamRepository();

	Object getServiceInterface(Class<?> serviceInterface);
}
