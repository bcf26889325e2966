// Stand-in for the host platform: only what this plug-in calls.
package com.ibm.team.filesystem.common.internal.rest.client.core;

public interface ShareDTO {

	void setComponentItemId(String id);

	void setComponentName(String name);

	void setRootVersionableItemId(String id);

	void setRootVersionableItemType(String type);

	void setSandboxPath(String path);

	void setPath(PathDTO path);

	void setContextItemId(String id);

	void setIsWorkspaceContext(boolean b);

	void setContextName(String name);

	void setRepositoryURL(String url);

	String getComponentName();

	PathDTO getPath();

	String getRootVersionableItemType();

	boolean getIsWorkspaceContext();
}
