// Stand-in for the host platform: only what this plug-in calls.
package com.ibm.team.filesystem.client.rest.parameters;

public class ParmsDeliver {

	public ParmsDeliver() {
	}

	public ParmsSandboxUpdateDilemmaHandler sandboxUpdateDilemmaHandler;

	public ParmsDeliverDilemmaHandler deliverDilemmaHandler;

	public ParmsUpdateDilemmaHandler updateDilemmaHandler;

	public ParmsPendingChangesDilemmaHandler pendingChangesDilemmaHandler;
}
