// Stand-in for the host platform: only what this plug-in calls.
package com.ibm.team.repository.common.model;

public class ItemHandle {

	public void setOrigin(Object origin) {
		throw new UnsupportedOperationException("stand-in: not yet"); //$NON-NLS-1$
	}
}
