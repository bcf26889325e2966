// Stand-in for the host platform: only what this plug-in calls.
package com.ibm.team.scm.common.internal.rich.rest.dto;

public interface ScmWorkspace {

	void setName(String name);

	void setDescription(String description);

	void setItemId(String itemId);

	void setOwner(ScmHandle owner);

	void setDateModified(java.sql.Timestamp date);

	void setStream(boolean stream);

	String getName();

	String getDescription();

	String getItemId();

	ScmHandle getOwner();

	java.sql.Timestamp getDateModified();

	boolean isStream();
}
