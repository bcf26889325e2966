// Stand-in for the host platform: only what this plug-in calls.
package com.ibm.team.filesystem.client.operations;

import java.util.Collection;

public class OutOfSyncDilemmaHandler {

	public static OutOfSyncDilemmaHandler getDefault() {
		return new OutOfSyncDilemmaHandler();
	}

	public int outOfSync(Collection<IShareOutOfSync> sharesOutOfSync) {
		throw new UnsupportedOperationException("stand-in: not yet"); //$NON-NLS-1$
	}

	public boolean willIgnoreAllSharesOutOfSync() {
		throw new UnsupportedOperationException("stand-in: not yet"); //$NON-NLS-1$
	}

	public int collision(Collection<ICollision> collisions, Collection<IRemovedShare> removedShares, Collection<IShareOutOfSync> sharesOutOfSync) {
		throw new UnsupportedOperationException("stand-in: not yet"); //$NON-NLS-1$
	}

	public BackupDilemmaHandler getBackupDilemmaHandler() {
		throw new UnsupportedOperationException("stand-in: not yet"); //$NON-NLS-1$
	}
}
