// Stand-in for the host platform: only what this plug-in calls.
package com.ibm.team.filesystem.common.internal.rest.client.changeset;

import com.ibm.team.filesystem.common.internal.rest.client.core.ShareableDTO;

public interface BackupInShedDTO {

	void setShareable(ShareableDTO shareable);

	void setShedLocation(String location);
}
