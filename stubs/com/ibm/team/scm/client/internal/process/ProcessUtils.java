// Stand-in for the host platform: only what this plug-in calls.
package com.ibm.team.scm.client.internal.process;

import com.ibm.team.repository.client.ITeamRepository;

public class ProcessUtils {

	public static class ClientProcessProxy { public ClientProcessProxy(ITeamRepository repo) {} }
}
