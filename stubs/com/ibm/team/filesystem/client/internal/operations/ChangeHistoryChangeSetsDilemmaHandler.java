// Stand-in for the host platform: only what this plug-in calls.
package com.ibm.team.filesystem.client.internal.operations;

import com.ibm.team.filesystem.client.operations.DilemmaHandler;
import com.ibm.team.filesystem.client.operations.OutOfSyncDilemmaHandler;

public class ChangeHistoryChangeSetsDilemmaHandler extends DilemmaHandler {

	public OutOfSyncDilemmaHandler getOutOfSyncDilemmaHandler() {
		throw new UnsupportedOperationException("stand-in: not yet"); //$NON-NLS-1$
	}
}
