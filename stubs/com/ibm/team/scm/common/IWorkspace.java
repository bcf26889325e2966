// Stand-in for the host platform: only what this plug-in calls.
package com.ibm.team.scm.common;

import com.ibm.team.repository.common.model.Handles;
import com.ibm.team.repository.common.IContributorHandle;
import com.ibm.team.repository.common.IItemType;
import java.util.Date;

public interface IWorkspace extends IWorkspaceHandle {

	IItemType ITEM_TYPE = Handles.WORKSPACE;

	String getName();

	String getDescription();

	IContributorHandle getOwner();

	java.util.Date modified();

	boolean isStream();
}
