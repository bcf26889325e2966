// Stand-in for the host platform: only what this plug-in calls.
package com.ibm.team.filesystem.client.internal.rest.util;

import com.ibm.team.filesystem.client.operations.IRefreshingOperation;
import com.ibm.team.filesystem.client.rest.parameters.ParmsPreOperationRefresh;

public class RefreshUtil {

	/** Without refresh parameters the operation keeps its own setting. */
	public static void configureRefresh(ParmsPreOperationRefresh parms, IRefreshingOperation operation) {
		if (parms != null) {
			throw new UnsupportedOperationException("stand-in: not yet"); //$NON-NLS-1$
		}
	}
}
