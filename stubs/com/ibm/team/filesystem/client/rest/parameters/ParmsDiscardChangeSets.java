// Stand-in for the host platform: a request to discard change sets from a workspace.
package com.ibm.team.filesystem.client.rest.parameters;

import com.ibm.team.filesystem.client.internal.rest.CommonUtil;
import com.ibm.team.scm.common.IChangeSet;
import com.ibm.team.scm.common.IChangeSetHandle;

import java.util.List;

public class ParmsDiscardChangeSets {

	public ParmsWorkspace workspace;

	public ParmsPendingChangesDilemmaHandler pendingChangesDilemmaHandler;

	public ParmsPreOperationRefresh preoperationRefresh;

	public ParmsBackupDilemmaHandler backupDilemmaHandler;

	public ParmsOutOfSyncInstructions outOfSyncInstructions;

	public String[] changeSetItemIds;

	/** Handles of the change sets named, in the workspace's repository. */
	public List<IChangeSetHandle> getChangeSets() {
		return CommonUtil.createHandles(IChangeSet.ITEM_TYPE, workspace.repositoryUrl, changeSetItemIds);
	}
}
