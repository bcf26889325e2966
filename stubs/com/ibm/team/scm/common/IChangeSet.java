// Stand-in for the host platform: only what this plug-in calls.
package com.ibm.team.scm.common;

import com.ibm.team.repository.common.model.Handles;
import com.ibm.team.repository.common.IContributorHandle;
import com.ibm.team.repository.common.IItemType;
import java.util.Date;

public interface IChangeSet extends IChangeSetHandle {

	IItemType ITEM_TYPE = Handles.CHANGE_SET;

	IComponentHandle getComponent();

	boolean isActive();

	IContributorHandle getAuthor();

	String getComment();

	java.util.Date getLastChangeDate();
}
