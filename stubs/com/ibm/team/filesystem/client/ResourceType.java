// Stand-in for the host platform: only what this plug-in calls.
package com.ibm.team.filesystem.client;

public enum ResourceType {
	FILE, FOLDER, SYMBOLIC_LINK
}
