// Stand-in for the host platform: only what this plug-in calls.
package com.ibm.team.scm.client;

public enum VisibilityEnum {

	PRIVATE_TO_OWNER, PUBLIC_TO_ALL;
}
