// Stand-in for the host platform: only what this plug-in calls.
package com.ibm.team.filesystem.client.rest.parameters;

public class ParmsCheckInChanges {

	public ParmsBackupDilemmaHandler backupDilemmaHandler;

	public ParmsOutOfSyncInstructions outOfSyncInstructions;

	public ParmsCommitDilemmaHandler commitDilemmaHandler;

	public ParmsCheckInOptions checkInOptions;

	public ParmsCheckInVersionablesRequest[] versionables;

	public ParmsCheckInShareablesRequest[] paths;

	public ParmsCheckInComponentRequest[] components;

	public ParmsPreOperationRefresh preoperationRefresh;
}
