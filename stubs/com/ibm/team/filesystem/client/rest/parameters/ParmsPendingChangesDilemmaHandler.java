// Stand-in for the host platform: a REST request's instructions for local changes that are not checked in.
package com.ibm.team.filesystem.client.rest.parameters;

import com.ibm.team.filesystem.client.internal.rest.IValidatingParameterWrapper;
import com.ibm.team.filesystem.client.internal.rest.ParmValidation;

public class ParmsPendingChangesDilemmaHandler implements IValidatingParameterWrapper {

	public String pendingChangesInstruction;

	public ParmsCommitDilemmaHandler commitDilemmaHandler;

	public ParmsCheckInOptions checkInOptions;

	public void validate(String requestName, Object... path) {
		ParmValidation.inEnum(pendingChangesInstruction, requestName, new String[] { "continue", "cancel", "fail", "no" }, new Object[] { path, "pendingChangesInstruction" }); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
	}
}
