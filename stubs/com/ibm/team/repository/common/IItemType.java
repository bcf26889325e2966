// Stand-in for the host platform: only what this plug-in calls.
package com.ibm.team.repository.common;

public interface IItemType {

	IItemHandle createItemHandle(UUID itemId, UUID stateId);

	IItemHandle createItemHandle(Object origin, UUID itemId, UUID stateId);

	String getName();

	String getNamespaceURI();
}
