// Stand-in for the host platform: only what this plug-in calls.
package com.ibm.team.filesystem.client.rest.parameters;

public class ParmsCheckInOptions {

	public boolean allowNonAtomicCommit;

	public int numberOfUploads;
}
