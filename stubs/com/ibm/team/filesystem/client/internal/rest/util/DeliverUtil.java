// Stand-in for the host platform: only what this plug-in calls.
package com.ibm.team.filesystem.client.internal.rest.util;

import com.ibm.team.filesystem.client.operations.DeliverDilemmaHandler;
import com.ibm.team.filesystem.client.rest.parameters.ParmsDeliver;
import com.ibm.team.filesystem.common.workitems.internal.rest.DeliverAndResolveResultDTO;
import org.eclipse.core.runtime.IProgressMonitor;

public class DeliverUtil {

	public static DeliverDilemmaHandler getDeliverDilemmaHandler(ParmsDeliver parms, DeliverAndResolveResultDTO result, IProgressMonitor monitor) {
		throw new UnsupportedOperationException("stand-in: not yet"); //$NON-NLS-1$
	}
}
