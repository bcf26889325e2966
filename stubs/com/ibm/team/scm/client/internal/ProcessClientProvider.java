// Stand-in for the host platform: only what this plug-in calls.
package com.ibm.team.scm.client.internal;

import com.ibm.team.repository.client.ITeamRepository;

public class ProcessClientProvider {

	public ProcessClientProvider(ITeamRepository repo) {
	}
}
