// Stand-in for the host platform: answers the questions a deliver asks.
package com.ibm.team.filesystem.client.operations;

import com.ibm.team.filesystem.client.internal.operations.UnlockOperation;
import com.ibm.team.scm.client.IWorkspaceConnection;
import com.ibm.team.scm.common.dto.IStreamLockReport;

import java.util.Map;

public class DeliverDilemmaHandler extends DilemmaHandler {

	private static final DeliverDilemmaHandler DEFAULT = new DeliverDilemmaHandler();

	public static DeliverDilemmaHandler getDefault() {
		return DEFAULT;
	}

	/** Check-ins made for a deliver get the commit handler's default answers. */
	public CommitDilemmaHandler getCommitDilemmaHandler() {
		return new CommitDilemmaHandler();
	}

	/** The locks to release after a delivery: all of them. */
	public Map<IStreamLockReport, IWorkspaceConnection> locksToRelease(Map<IStreamLockReport, IWorkspaceConnection> locks) {
		return locks;
	}

	public UnlockOperation.LockDilemmaHandler getLockDilemmaHandler() {
		return new UnlockOperation.LockDilemmaHandler() { };
	}
}
