// Stand-in for the host platform: only what this plug-in calls.
package com.ibm.team.workitem.common.workflow;

import com.ibm.team.workitem.common.model.Identifier;

public interface IWorkflowInfo {

	int getStateGroup(Object state);

	Identifier<IWorkflowAction> getResolveActionId();
}
