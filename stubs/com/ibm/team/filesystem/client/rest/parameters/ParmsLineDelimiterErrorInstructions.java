// Stand-in for the host platform: only what this plug-in calls.
package com.ibm.team.filesystem.client.rest.parameters;

public class ParmsLineDelimiterErrorInstructions {

	public String sandboxPath;

	public String filePath;

	public Boolean forceConsistentDelimiters;
}
