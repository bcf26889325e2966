// Stand-in for the host platform: only what this plug-in calls.
package com.ibm.team.repository.common.util;

public class NLS {

	public static String bind(String message, Object binding) {
		throw new UnsupportedOperationException("stand-in: not yet"); //$NON-NLS-1$
	}
}
