// Stand-in for the host platform: the URI of an item in its repository.
package com.ibm.team.repository.common;

import com.ibm.team.workitem.common.model.IWorkItem;

public class Location {

	private final String uri;

	private Location(String uri) {
		this.uri = uri;
	}

	public static Location namedLocation(Object item, String repositoryUri) {
		String base = repositoryUri.endsWith("/") ? repositoryUri : repositoryUri + "/"; //$NON-NLS-1$ //$NON-NLS-2$
		if (item instanceof IWorkItem) {
			return new Location(base + "resource/itemName/WorkItem/" + ((IWorkItem) item).getId()); //$NON-NLS-1$
		}
		if (item instanceof IItemHandle) {
			IItemHandle handle = (IItemHandle) item;
			return new Location(base + "resource/itemOid/" + handle.getItemType().getName() + "/" + handle.getItemId()); //$NON-NLS-1$ //$NON-NLS-2$
		}
		throw new IllegalStateException("No location for " + item); //$NON-NLS-1$
	}

	public java.net.URI toAbsoluteUri() {
		return java.net.URI.create(uri);
	}

	@Override
	public String toString() {
		return uri;
	}
}
