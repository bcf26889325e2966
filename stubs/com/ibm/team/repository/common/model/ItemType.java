// Stand-in for the host platform: an item type that makes the handles of its kind.
package com.ibm.team.repository.common.model;

import com.ibm.team.repository.common.IItemHandle;
import com.ibm.team.repository.common.IItemType;
import com.ibm.team.repository.common.UUID;

public class ItemType implements IItemType {

	/** Makes a handle of one kind. */
	public interface HandleMaker {
		ItemHandle make(IItemType type, UUID itemId, UUID stateId, Object origin);
	}

	private final String name;
	private final String namespace;
	private final HandleMaker maker;

	public ItemType(String name, String namespace, HandleMaker maker) {
		this.name = name;
		this.namespace = namespace;
		this.maker = maker;
	}

	public IItemHandle createItemHandle(UUID itemId, UUID stateId) {
		return createItemHandle(null, itemId, stateId);
	}

	public IItemHandle createItemHandle(Object origin, UUID itemId, UUID stateId) {
		return maker.make(this, itemId, stateId, origin);
	}

	public String getName() {
		return name;
	}

	public String getNamespaceURI() {
		return namespace;
	}

	@Override
	public String toString() {
		return namespace + "." + name; //$NON-NLS-1$
	}
}
