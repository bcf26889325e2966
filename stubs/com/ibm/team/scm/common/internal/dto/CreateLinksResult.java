// Stand-in for the host platform: only what this plug-in calls.
package com.ibm.team.scm.common.internal.dto;

import java.util.List;

public class CreateLinksResult {

	public List<?> getLinksAdded() {
		throw new UnsupportedOperationException("stand-in: not yet"); //$NON-NLS-1$
	}

	public List<?> getLinksAlreadyPresent() {
		throw new UnsupportedOperationException("stand-in: not yet"); //$NON-NLS-1$
	}
}
