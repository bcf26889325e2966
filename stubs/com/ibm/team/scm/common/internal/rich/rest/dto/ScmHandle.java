// Stand-in for the host platform: only what this plug-in calls.
package com.ibm.team.scm.common.internal.rich.rest.dto;

public interface ScmHandle {

	void setItemId(String itemId);

	void setItemType(String itemType);

	void setItemNamespace(String namespace);

	String getItemId();

	String getItemType();

	String getItemNamespace();
}
