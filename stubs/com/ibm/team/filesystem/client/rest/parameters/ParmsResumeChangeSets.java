// Stand-in for the host platform: a request to resume suspended change sets of a workspace.
package com.ibm.team.filesystem.client.rest.parameters;

import com.ibm.team.filesystem.client.internal.rest.CommonUtil;
import com.ibm.team.filesystem.client.internal.rest.ParmValidation;
import com.ibm.team.scm.common.IChangeSet;
import com.ibm.team.scm.common.IChangeSetHandle;

import java.util.List;

public class ParmsResumeChangeSets {

	/** The workspace and at least one change set are required. */
	public void validate(String requestName, Object... path) {
		ParmValidation.requiredValue(workspace, requestName, path, "workspace"); //$NON-NLS-1$
		workspace.validate(requestName, path, "workspace"); //$NON-NLS-1$
		ParmValidation.requiredArray(changeSetItemIds, requestName, path, "changeSetItemIds"); //$NON-NLS-1$
	}

	public ParmsWorkspace workspace;

	public ParmsPendingChangesDilemmaHandler pendingChangesDilemmaHandler;

	public ParmsPreOperationRefresh preoperationRefresh;

	/** What to do when an active change set overlaps: "cancel" or "continue"; anything else fails. */
	public String activeChangeSetsOverlapDirection;

	public ParmsBackupDilemmaHandler backupDilemmaHandler;

	public ParmsOutOfSyncInstructions outOfSyncInstructions;

	public String[] changeSetItemIds;

	/** Handles of the change sets named, in the workspace's repository. */
	public List<IChangeSetHandle> getChangeSets() {
		return CommonUtil.createHandles(IChangeSet.ITEM_TYPE, workspace.repositoryUrl, changeSetItemIds);
	}
}
