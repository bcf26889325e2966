// Stand-in for the host platform: only what this plug-in calls.
package com.ibm.team.scm.common;

import java.util.List;

public interface IFlowEntry {

	IWorkspaceHandle getFlowNode();

	List<IComponentHandle> getComponentScopes();
}
