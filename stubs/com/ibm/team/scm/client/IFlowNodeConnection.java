// Stand-in for the host platform: only what this plug-in calls.
package com.ibm.team.scm.client;

public interface IFlowNodeConnection {

	public interface IComponentOp {}
}
