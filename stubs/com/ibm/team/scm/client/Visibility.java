// Stand-in for the host platform: only what this plug-in calls.
package com.ibm.team.scm.client;

public class Visibility {

	public VisibilityEnum getVisibility() {
		throw new UnsupportedOperationException("stand-in: not yet"); //$NON-NLS-1$
	}
}
