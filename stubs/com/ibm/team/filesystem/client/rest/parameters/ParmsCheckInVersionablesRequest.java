// Stand-in for the host platform: a request to check in pending changes of a component of a workspace, named by the item ids of their files.
package com.ibm.team.filesystem.client.rest.parameters;

public class ParmsCheckInVersionablesRequest extends ParmsCheckInComponentRequest {

	public String[] versionablesToCheckIn;
}
