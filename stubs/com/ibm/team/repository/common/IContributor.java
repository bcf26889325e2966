// Stand-in for the host platform: only what this plug-in calls.
package com.ibm.team.repository.common;

public interface IContributor extends IContributorHandle {

	IItemType ITEM_TYPE = null;

	String getName();

	String getEmailAddress();

	String getUserId();
}
