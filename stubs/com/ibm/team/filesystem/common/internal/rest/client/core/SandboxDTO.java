// Stand-in for the host platform: only what this plug-in calls.
package com.ibm.team.filesystem.common.internal.rest.client.core;

import java.util.List;

public interface SandboxDTO {

	void setSandboxPath(String path);

	void setCaseSensitive(boolean b);

	List<ShareDTO> getAllShares();

	void setCorrupted(boolean b);
}
