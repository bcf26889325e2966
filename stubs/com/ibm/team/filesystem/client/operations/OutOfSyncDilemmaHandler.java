// Stand-in for the host platform: answers for shares whose files no longer match their workspace.
package com.ibm.team.filesystem.client.operations;

import java.util.Collection;

public class OutOfSyncDilemmaHandler {

	/** Answers to outOfSync: go on, cancel, fail, or load the shares again. */
	public static final int CONTINUE = 0, CANCEL = 1, FAIL = 2, LOAD = 100;

	private static final OutOfSyncDilemmaHandler DEFAULT = new OutOfSyncDilemmaHandler();

	public static OutOfSyncDilemmaHandler getDefault() {
		return DEFAULT;
	}

	/** By default an operation on shares out of sync fails. */
	public int outOfSync(Collection<IShareOutOfSync> sharesOutOfSync) {
		return FAIL;
	}

	public boolean willIgnoreAllSharesOutOfSync() {
		return false;
	}

	public int collision(Collection<ICollision> collisions, Collection<IRemovedShare> removedShares, Collection<IShareOutOfSync> sharesOutOfSync) {
		return collisions.isEmpty() ? CONTINUE : FAIL;
	}

	public BackupDilemmaHandler getBackupDilemmaHandler() {
		return BackupDilemmaHandler.getDefault();
	}
}
