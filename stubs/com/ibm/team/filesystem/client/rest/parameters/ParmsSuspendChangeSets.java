// Stand-in for the host platform: only what this plug-in calls.
package com.ibm.team.filesystem.client.rest.parameters;

import com.ibm.team.scm.common.IChangeSetHandle;
import java.util.List;

public class ParmsSuspendChangeSets {

	public ParmsSuspendChangeSets() {
	}

	public ParmsSandboxUpdateDilemmaHandler sandboxUpdateDilemmaHandler;

	public ParmsOutOfSyncInstructions outOfSyncInstructions;

	public ParmsPendingChangesDilemmaHandler pendingChangesDilemmaHandler;

	public ParmsWorkspace workspace;

	public ParmsPreOperationRefresh preoperationRefresh;

	public ParmsBackupDilemmaHandler backupDilemmaHandler;

	public List<IChangeSetHandle> getChangeSets() {
		throw new UnsupportedOperationException("stand-in: not yet"); //$NON-NLS-1$
	}
}
