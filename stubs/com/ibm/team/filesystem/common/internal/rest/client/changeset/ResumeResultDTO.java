// Stand-in for the host platform: only what this plug-in calls.
package com.ibm.team.filesystem.common.internal.rest.client.changeset;

import com.ibm.team.filesystem.common.internal.rest.client.core.ConfigurationDescriptorDTO;
import com.ibm.team.filesystem.common.internal.rest.client.core.ShareDTO;
import com.ibm.team.filesystem.common.internal.rest.client.resource.EncodingErrorDTO;
import com.ibm.team.filesystem.common.internal.rest.client.resource.LineDelimiterErrorDTO;
import java.util.List;

public interface ResumeResultDTO {

	List<ShareDTO> getOutOfSyncShares();

	List<LineDelimiterErrorDTO> getLineDelimiterFailures();

	List<EncodingErrorDTO> getEncodingFailures();

	List<ConfigurationDescriptorDTO> getConfigurationsWithUnCheckedInChanges();

	List<BackupInShedDTO> getBackedUpToShed();

	List<NonAtomicCheckInDTO> getNonAtomicCheckInOffers();

	List<ProblemChangeSetsDTO> getActiveChangeSetsOverlap();

	void setCancelled(boolean cancelled);

	boolean isCancelled();
}
