// Stand-in for the host platform: only what this plug-in calls.
package com.ibm.team.filesystem.common.workitems.internal.rest;

import com.ibm.team.filesystem.common.internal.rest.client.core.ConfigurationDescriptorDTO;
import com.ibm.team.filesystem.common.internal.rest.client.core.ShareDTO;
import java.util.List;

public interface SubmitForReviewResultDTO {

	List<ShareDTO> getOutOfSyncShares();

	List<ConfigurationDescriptorDTO> getConfigurationsWithUncheckedInChanges();

	void setWorkItemResult(WorkItemResultDTO result);

	WorkItemResultDTO getWorkItemResult();

	void setCancelled(boolean b);

	boolean isCancelled();
}
