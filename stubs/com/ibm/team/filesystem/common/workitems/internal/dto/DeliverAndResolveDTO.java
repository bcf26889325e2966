// Stand-in for the host platform: only what this plug-in calls.
package com.ibm.team.filesystem.common.workitems.internal.dto;

public interface DeliverAndResolveDTO {

	void setShouldResolveWorkItem(boolean b);

	boolean isShouldResolveWorkItem();
}
