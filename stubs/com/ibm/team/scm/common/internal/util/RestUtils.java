// Stand-in for the host platform: only what this plug-in calls.
package com.ibm.team.scm.common.internal.util;

public class RestUtils {

	public static boolean isSet(String value) {
		return value != null && value.trim().length() > 0;
	}
}
