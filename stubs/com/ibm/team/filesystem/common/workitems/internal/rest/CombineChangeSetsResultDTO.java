// Stand-in for the host platform: only what this plug-in calls.
package com.ibm.team.filesystem.common.workitems.internal.rest;

import com.ibm.team.filesystem.common.internal.rest.client.core.ShareDTO;
import java.util.List;

public interface CombineChangeSetsResultDTO {

	List<ShareDTO> getOutOfSyncShares();

	void setWorkItemLinkFailed(boolean b);

	void setChangeSetItemId(String id);

	void setCancelled(boolean b);

	String getChangeSetItemId();

	boolean isWorkItemLinkFailed();
}
