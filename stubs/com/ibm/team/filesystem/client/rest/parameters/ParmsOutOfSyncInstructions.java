// Stand-in for the host platform: a REST request's instructions for sandboxes that are out of sync.
package com.ibm.team.filesystem.client.rest.parameters;

import com.ibm.team.filesystem.client.internal.rest.IValidatingParameterWrapper;
import com.ibm.team.filesystem.client.internal.rest.ParmValidation;

public class ParmsOutOfSyncInstructions implements IValidatingParameterWrapper {

	private static final String[] INSTRUCTIONS = { "load", "cancel", "continue", "fail" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$

	public String outOfSyncNoPendingChanges;

	public String outOfSyncWithPendingChanges;

	public Boolean deleteRemovedShares;

	public void validate(String requestName, Object... path) {
		ParmValidation.inEnum(outOfSyncNoPendingChanges, requestName, INSTRUCTIONS, new Object[] { path, "outOfSyncNoPendingChanges" }); //$NON-NLS-1$
		ParmValidation.inEnum(outOfSyncWithPendingChanges, requestName, INSTRUCTIONS, new Object[] { path, "outOfSyncWithPendingChanges" }); //$NON-NLS-1$
	}
}
