// Stand-in for the host platform: only what this plug-in calls.
package com.ibm.team.filesystem.common.internal.rest.client.core;

public interface BaselineDTO {

	void setItemId(String id);

	void setRepositoryURL(String url);

	void setId(int id);

	void setName(String name);

	void setComment(String comment);

	void setComponentItemId(String id);

	void setCreationDate(long time);

	void setCreatorContributorItemId(String id);

	void setModifiedDate(long time);

	void setModifierContributorItemId(String id);

	void setCreatorContributorName(String name);

	void setModifierContributorName(String name);

	int getId();

	String getCreatorContributorName();

	String getModifierContributorName();
}
