// Stand-in for the host platform: only what this plug-in calls.
package com.ibm.team.filesystem.common.internal.rest.client.changeset;

import java.util.List;

public interface GapChangeSetsDTO {

	void setRepositoryURL(String url);

	void setWorkspaceItemId(String id);

	List<String> getChangeSetItemIds();

	void setHandlingSuspended(boolean b);

	boolean isHandlingSuspended();
}
