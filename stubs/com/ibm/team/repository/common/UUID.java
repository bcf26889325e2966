// Stand-in for the host platform: only what this plug-in calls.
package com.ibm.team.repository.common;

public class UUID {

	public static UUID valueOf(String uuid) {
		throw new UnsupportedOperationException("stand-in: not yet"); //$NON-NLS-1$
	}

	public String getUuidValue() {
		throw new UnsupportedOperationException("stand-in: not yet"); //$NON-NLS-1$
	}
}
