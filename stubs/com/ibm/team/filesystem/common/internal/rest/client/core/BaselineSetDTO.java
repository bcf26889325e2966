// Stand-in for the host platform: only what this plug-in calls.
package com.ibm.team.filesystem.common.internal.rest.client.core;

import java.util.List;

public interface BaselineSetDTO {

	void setComment(String comment);

	void setCreationDate(long time);

	void setCreatorContributorItemId(String id);

	void setItemId(String id);

	void setModifiedDate(long time);

	void setModifierContributorItemId(String id);

	void setName(String name);

	void setOwnerWorkspaceItemId(String id);

	void setRepositoryURL(String url);

	List<String> getBaselineItemIds();
}
