// Stand-in for the host platform: a request to suspend change sets of a workspace.
package com.ibm.team.filesystem.client.rest.parameters;

import com.ibm.team.filesystem.client.internal.rest.CommonUtil;
import com.ibm.team.scm.common.IChangeSet;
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

	public String[] changeSetItemIds;

	/** Handles of the change sets named, in the workspace's repository. */
	public List<IChangeSetHandle> getChangeSets() {
		return CommonUtil.createHandles(IChangeSet.ITEM_TYPE, workspace.repositoryUrl, changeSetItemIds);
	}
}
