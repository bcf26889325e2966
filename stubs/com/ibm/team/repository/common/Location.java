// Stand-in for the host platform: only what this plug-in calls.
package com.ibm.team.repository.common;

public class Location {

	public static Location namedLocation(Object item, String repositoryUri) {
		throw new UnsupportedOperationException("stand-in: not yet"); //$NON-NLS-1$
	}

	public java.net.URI toAbsoluteUri() {
		throw new UnsupportedOperationException("stand-in: not yet"); //$NON-NLS-1$
	}
}
