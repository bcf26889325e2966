// Stand-in for the host platform: only what this plug-in calls.
package com.ibm.team.filesystem.common.internal.rest.client.core;

public interface ShareableDTO {

	void setSandboxPath(String path);

	void setRelativePath(PathDTO path);

	PathDTO getRelativePath();
}
