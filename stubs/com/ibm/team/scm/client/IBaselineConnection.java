// Stand-in for the host platform: only what this plug-in calls.
package com.ibm.team.scm.client;

import com.ibm.team.repository.client.ITeamRepository;
import com.ibm.team.scm.common.IBaseline;

public interface IBaselineConnection {

	ITeamRepository teamRepository();

	IBaseline getResolvedBaseline();
}
