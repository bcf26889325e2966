// Stand-in for the host platform: only what this plug-in calls.
package com.ibm.team.filesystem.client.rest.parameters;

public class ParmsRemoveSuspendedChangeSets {

	public void validate(String requestName, Object... path) {
		throw new UnsupportedOperationException("stand-in: not yet"); //$NON-NLS-1$
	}

	public ParmsWorkspace workspace;

	public String[] changeSetItemIds;
}
