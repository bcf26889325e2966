// Stand-in for the host platform: a request to drop change sets from a workspace's suspended list.
package com.ibm.team.filesystem.client.rest.parameters;

import com.ibm.team.filesystem.client.internal.rest.ParmValidation;

public class ParmsRemoveSuspendedChangeSets {

	/** The workspace and at least one change set are required. */
	public void validate(String requestName, Object... path) {
		ParmValidation.requiredValue(workspace, requestName, path, "workspace"); //$NON-NLS-1$
		workspace.validate(requestName, path, "workspace"); //$NON-NLS-1$
		ParmValidation.requiredArray(changeSetItemIds, requestName, path, "changeSetItemIds"); //$NON-NLS-1$
	}

	public ParmsWorkspace workspace;

	public String[] changeSetItemIds;
}
