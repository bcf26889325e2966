// Stand-in for the host platform: only what this plug-in calls.
package com.ibm.team.filesystem.common.internal.rest.client.core;

import java.util.List;

public interface WorkspaceFlowEntryDTO {

	void setRepositoryURL(String url);

	void setWorkspaceItemId(String id);

	void setCurrentFlow(boolean b);

	void setDefaultFlow(boolean b);

	List<String> getScopedComponentItemIds();
}
