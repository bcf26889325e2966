// Stand-in for the host platform: only what this plug-in calls.
package com.ibm.team.filesystem.common.internal.rest.client.changeset;

public interface NonAtomicCheckInDTO {

	void setRepositoryURL(String url);

	void setWorkspaceItemId(String id);

	void setNumChanges(int n);

	void setNumUploads(int n);
}
