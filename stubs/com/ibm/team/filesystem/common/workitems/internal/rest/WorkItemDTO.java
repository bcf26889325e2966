// Stand-in for the host platform: only what this plug-in calls.
package com.ibm.team.filesystem.common.workitems.internal.rest;

public interface WorkItemDTO {

	void setItemId(String id);

	void setId(int id);

	void setSummary(String summary);

	int getId();

	String getSummary();
}
