// Stand-in for the host platform: only what this plug-in calls.
package com.ibm.team.process.common.advice;

public class AdvisableOperation {

	public Object getOperationData() {
		throw new UnsupportedOperationException("stand-in: not yet"); //$NON-NLS-1$
	}
}
