// Stand-in for the host platform: only what this plug-in calls.
package com.ibm.team.filesystem.common.workitems.internal.rest;

public interface WorkItemResultDTO {

	void setNumberOfUnreachableWorkItems(int n);

	void setTotalWorkItems(int n);

	int getNumberOfUnreachableWorkItems();

	int getTotalWorkItems();
}
