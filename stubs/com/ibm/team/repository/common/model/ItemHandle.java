// Stand-in for the host platform: the run-time base of every handle and item.
package com.ibm.team.repository.common.model;

import com.ibm.team.repository.common.IItemHandle;
import com.ibm.team.repository.common.IItemType;
import com.ibm.team.repository.common.UUID;

public class ItemHandle implements IItemHandle {

	private final IItemType itemType;
	private final UUID itemId;
	private UUID stateId;
	private Object origin;

	public ItemHandle(IItemType itemType, UUID itemId, UUID stateId, Object origin) {
		this.itemType = itemType;
		this.itemId = itemId;
		this.stateId = stateId;
		this.origin = origin;
	}

	public UUID getItemId() {
		return itemId;
	}

	public UUID getStateId() {
		return stateId;
	}

	/** A saved item gets a new state. */
	public void newState() {
		stateId = UUID.generate();
	}

	public boolean sameItemId(IItemHandle other) {
		return other != null && itemId.equals(other.getItemId());
	}

	public Object getOrigin() {
		return origin;
	}

	public void setOrigin(Object origin) {
		this.origin = origin;
	}

	public IItemType getItemType() {
		return itemType;
	}

	@Override
	public boolean equals(Object other) {
		return other instanceof IItemHandle && sameItemId((IItemHandle) other);
	}

	@Override
	public int hashCode() {
		return itemId.hashCode();
	}

	@Override
	public String toString() {
		return itemType.getName() + ":" + itemId; //$NON-NLS-1$
	}
}
