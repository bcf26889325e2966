// Stand-in for the host platform: only what this plug-in calls.
package com.ibm.team.filesystem.common.internal.rest.client.core;

public interface ContributorDTO {

	void setFullName(String name);

	void setEmailAddress(String email);

	void setUserId(String userId);

	void setContributorItemId(String id);

	String getUserId();
}
