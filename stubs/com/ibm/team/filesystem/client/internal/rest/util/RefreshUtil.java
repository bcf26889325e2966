// Stand-in for the host platform: applies a REST request's refresh instruction to an operation.
package com.ibm.team.filesystem.client.internal.rest.util;

import com.ibm.team.filesystem.client.operations.IRefreshingOperation;
import com.ibm.team.filesystem.client.rest.parameters.ParmsPreOperationRefresh;

public class RefreshUtil {

	/** Without an instruction the operation keeps its own setting. */
	public static void configureRefresh(ParmsPreOperationRefresh parms, IRefreshingOperation operation) {
		if (parms != null && parms.refresh != null) {
			operation.setRefreshBeforeRun(parms.refresh.booleanValue());
		}
	}
}
