// Stand-in for the host platform: only what this plug-in calls.
package com.ibm.team.scm.common.internal.dto;

import com.ibm.team.scm.common.IChangeSetHandle;

public class CombineWorkspaceUpdateReportResult {

	public IChangeSetHandle getNewChangeSet() {
		throw new UnsupportedOperationException("stand-in: not yet"); //$NON-NLS-1$
	}

	public Object getReport() {
		throw new UnsupportedOperationException("stand-in: not yet"); //$NON-NLS-1$
	}
}
