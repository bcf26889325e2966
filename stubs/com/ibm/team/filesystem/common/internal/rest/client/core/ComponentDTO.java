// Stand-in for the host platform: only what this plug-in calls.
package com.ibm.team.filesystem.common.internal.rest.client.core;

public interface ComponentDTO {

	void setItemId(String id);

	void setName(String name);
}
