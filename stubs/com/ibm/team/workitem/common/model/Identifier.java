// Stand-in for the host platform: only what this plug-in calls.
package com.ibm.team.workitem.common.model;

public class Identifier<T> {

	public String getStringIdentifier() {
		throw new UnsupportedOperationException("stand-in: not yet"); //$NON-NLS-1$
	}
}
