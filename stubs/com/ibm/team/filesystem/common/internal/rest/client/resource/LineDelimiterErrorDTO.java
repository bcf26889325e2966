// Stand-in for the host platform: only what this plug-in calls.
package com.ibm.team.filesystem.common.internal.rest.client.resource;

import com.ibm.team.filesystem.common.internal.rest.client.core.PathDTO;
import com.ibm.team.filesystem.common.internal.rest.client.core.ShareDTO;

public interface LineDelimiterErrorDTO {

	void setFileName(PathDTO path);

	void setShare(ShareDTO share);

	void setLineDelimiter(String delimiter);

	PathDTO getFileName();
}
