// Stand-in for the host platform: only what this plug-in calls.
package com.ibm.team.repository.client.util;

public class ThreadCheck {

	public static void checkLongOpsAllowed() {
		throw new UnsupportedOperationException("stand-in: not yet"); //$NON-NLS-1$
	}
}
