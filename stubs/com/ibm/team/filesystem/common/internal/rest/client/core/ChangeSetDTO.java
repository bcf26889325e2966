// Stand-in for the host platform: only what this plug-in calls.
package com.ibm.team.filesystem.common.internal.rest.client.core;

public interface ChangeSetDTO {

	void setItemId(String id);

	void setComment(String comment);

	void setLastChangeDate(long time);

	void setAuthor(ContributorDTO author);

	void setComponent(ComponentDTO component);

	String getItemId();

	ContributorDTO getAuthor();
}
