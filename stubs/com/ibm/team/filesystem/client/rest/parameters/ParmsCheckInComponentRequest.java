// Stand-in for the host platform: a request to check in all pending changes of a component of a workspace.
package com.ibm.team.filesystem.client.rest.parameters;

import com.ibm.team.filesystem.client.internal.rest.CommonUtil;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.common.UUID;
import com.ibm.team.repository.common.model.Handles;
import com.ibm.team.scm.common.IChangeSetHandle;
import com.ibm.team.scm.common.IComponentHandle;

public class ParmsCheckInComponentRequest {

	public ParmsWorkspace workspace;

	public String componentItemId;

	/** The change set to add the changes to, or null for a new one. */
	public String changeSetItemId;

	public String newChangeSetComment;

	public IComponentHandle getComponentHandle() throws TeamRepositoryException {
		return (IComponentHandle) Handles.COMPONENT.createItemHandle(CommonUtil.getTeamRepository(workspace.repositoryUrl), UUID.valueOf(componentItemId), null);
	}

	public IChangeSetHandle getChangeSetHandle() throws TeamRepositoryException {
		return changeSetItemId == null ? null : CommonUtil.createChangeSetHandle(CommonUtil.getTeamRepository(workspace.repositoryUrl), changeSetItemId);
	}
}
