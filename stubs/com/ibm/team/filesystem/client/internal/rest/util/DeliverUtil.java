// Stand-in for the host platform: the deliver dilemma handler a REST request asks for.
package com.ibm.team.filesystem.client.internal.rest.util;

import com.ibm.team.filesystem.client.operations.DeliverDilemmaHandler;
import com.ibm.team.filesystem.client.rest.parameters.ParmsDeliver;
import com.ibm.team.filesystem.common.workitems.internal.rest.DeliverAndResolveResultDTO;

import org.eclipse.core.runtime.IProgressMonitor;

public class DeliverUtil {

	/** The stand-in's deliver handler asks nothing that the request's instructions would answer, so it is the default one. */
	public static DeliverDilemmaHandler getDeliverDilemmaHandler(ParmsDeliver parms, DeliverAndResolveResultDTO result, IProgressMonitor monitor) {
		return DeliverDilemmaHandler.getDefault();
	}
}
