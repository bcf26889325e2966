// Stand-in for the host platform: only what this plug-in calls.
package com.ibm.team.filesystem.common.workitems.internal.rest;

public interface DeliverAndResolveResultDTO {

	void setWorkItemResult(WorkItemResultDTO result);

	void setCancelled(boolean b);

	WorkItemResultDTO getWorkItemResult();

	boolean isCancelled();
}
