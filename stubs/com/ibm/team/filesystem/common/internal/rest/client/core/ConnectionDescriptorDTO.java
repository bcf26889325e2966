// Stand-in for the host platform: only what this plug-in calls.
package com.ibm.team.filesystem.common.internal.rest.client.core;

public interface ConnectionDescriptorDTO {

	void setRepositoryURL(String url);

	void setContextItemId(String id);

	void setIsWorkspaceContext(boolean b);

	String getContextItemId();

	boolean getIsWorkspaceContext();
}
