// Stand-in for the host platform: only what this plug-in calls.
package com.ibm.team.repository.common.util;

public class NLS {

	/** The message with {0} replaced by the binding. */
	public static String bind(String message, Object binding) {
		return org.eclipse.osgi.util.NLS.bind(message, binding);
	}
}
