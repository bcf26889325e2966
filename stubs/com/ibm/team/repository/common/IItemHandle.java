// Stand-in for the host platform: only what this plug-in calls.
package com.ibm.team.repository.common;

public interface IItemHandle {

	UUID getItemId();

	boolean sameItemId(IItemHandle other);

	Object getOrigin();

	IItemType getItemType();
}
