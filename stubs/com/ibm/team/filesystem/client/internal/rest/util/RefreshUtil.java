// Stand-in for the host platform: only what this plug-in calls.
package com.ibm.team.filesystem.client.internal.rest.util;

import com.ibm.team.filesystem.client.operations.IRefreshingOperation;
import com.ibm.team.filesystem.client.rest.parameters.ParmsPreOperationRefresh;

public class RefreshUtil {

	/** The operation refreshes its sandboxes before it runs when the request asks for a pre-operation refresh. */
	public static void configureRefresh(ParmsPreOperationRefresh parms, IRefreshingOperation operation) {
		operation.setRefreshBeforeRun(parms != null);
	}
}
