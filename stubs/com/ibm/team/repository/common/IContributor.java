// Stand-in for the host platform: only what this plug-in calls.
package com.ibm.team.repository.common;

import com.ibm.team.repository.common.model.Handles;

public interface IContributor extends IContributorHandle {

	IItemType ITEM_TYPE = Handles.CONTRIBUTOR;

	String getName();

	String getEmailAddress();

	String getUserId();
}
