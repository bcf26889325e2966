// Stand-in for the host platform: only what this plug-in calls.
package com.ibm.team.filesystem.client.rest.parameters;

import com.ibm.team.scm.common.IChangeSetHandle;
import java.util.List;

public class ParmsResumeChangeSets {

	public void validate(String requestName, Object... path) {
		throw new UnsupportedOperationException("stand-in: not yet"); //$NON-NLS-1$
	}

	public ParmsWorkspace workspace;

	public ParmsPendingChangesDilemmaHandler pendingChangesDilemmaHandler;

	public ParmsPreOperationRefresh preoperationRefresh;

	public String activeChangeSetsOverlapDirection;

	public ParmsBackupDilemmaHandler backupDilemmaHandler;

	public ParmsOutOfSyncInstructions outOfSyncInstructions;

	public List<IChangeSetHandle> getChangeSets() {
		throw new UnsupportedOperationException("stand-in: not yet"); //$NON-NLS-1$
	}
}
