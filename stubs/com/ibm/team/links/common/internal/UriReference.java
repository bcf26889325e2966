// Stand-in for the host platform: a reference to a URI, such as a work item of another repository.
package com.ibm.team.links.common.internal;

import com.ibm.team.links.common.IReference;

import java.net.URI;

public class UriReference implements IReference {

	private final URI uri;

	public UriReference(URI uri) {
		this.uri = uri;
	}

	public boolean isItemReference() {
		return false;
	}

	public Object resolve() {
		return uri;
	}

	public URI createURI() {
		return uri;
	}

	@Override
	public boolean equals(Object other) {
		return other instanceof UriReference && uri.equals(((UriReference) other).uri);
	}

	@Override
	public int hashCode() {
		return uri.hashCode();
	}
}
