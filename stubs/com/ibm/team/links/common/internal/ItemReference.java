// Stand-in for the host platform: a reference to an item; equal when it names the same item.
package com.ibm.team.links.common.internal;

import com.ibm.team.links.common.IItemReference;
import com.ibm.team.repository.client.ITeamRepository;
import com.ibm.team.repository.common.IItemHandle;
import com.ibm.team.repository.common.Location;

public class ItemReference implements IItemReference {

	private final IItemHandle item;

	public ItemReference(IItemHandle item) {
		this.item = item;
	}

	public IItemHandle getReferencedItem() {
		return item;
	}

	public boolean isItemReference() {
		return true;
	}

	public Object resolve() {
		return item;
	}

	public java.net.URI createURI() {
		return Location.namedLocation(item, ((ITeamRepository) item.getOrigin()).getRepositoryURI()).toAbsoluteUri();
	}

	@Override
	public boolean equals(Object other) {
		return other instanceof ItemReference && item.sameItemId(((ItemReference) other).item);
	}

	@Override
	public int hashCode() {
		return item.getItemId().hashCode();
	}
}
