// Stand-in for the host platform: only what this plug-in calls.
package com.ibm.team.filesystem.common.workitems.internal.process;

import com.ibm.team.process.common.IProjectAreaHandle;
import com.ibm.team.repository.common.UUID;
import com.ibm.team.scm.common.IChangeSetHandle;
import com.ibm.team.scm.common.IWorkspaceHandle;
import com.ibm.team.workitem.common.model.IWorkItemHandle;
import java.util.List;

public class RequireWorkItemProblemObject {

	public RequireWorkItemProblemObject(UUID repositoryId, IWorkspaceHandle sourceWorkspace, IChangeSetHandle changeSet, List<IWorkItemHandle> workItems, IProjectAreaHandle projectArea, String requiredCheckoutXml, boolean checkTarget, boolean checkOwners, boolean wantsWorkItem, boolean wantsComment) {
	}
}
