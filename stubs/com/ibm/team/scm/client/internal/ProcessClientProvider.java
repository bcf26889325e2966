// Stand-in for the host platform: only what this plug-in calls.
package com.ibm.team.scm.client.internal;

import com.ibm.team.repository.client.ITeamRepository;

public class ProcessClientProvider {

	final ITeamRepository repo;

	public ProcessClientProvider(ITeamRepository repo) {
		this.repo = repo;
	}
}
