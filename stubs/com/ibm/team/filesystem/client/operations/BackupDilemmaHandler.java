// Stand-in for the host platform: only what this plug-in calls.
package com.ibm.team.filesystem.client.operations;

import com.ibm.team.filesystem.client.IShareable;
import org.eclipse.core.runtime.IPath;

public class BackupDilemmaHandler {

	public static BackupDilemmaHandler getDefault() {
		throw new UnsupportedOperationException("stand-in: not yet"); //$NON-NLS-1$
	}

	public boolean backupEnabled() {
		throw new UnsupportedOperationException("stand-in: not yet"); //$NON-NLS-1$
	}

	public void backedUpInShed(IShareable shareable, IPath shedLocation) {
		throw new UnsupportedOperationException("stand-in: not yet"); //$NON-NLS-1$
	}

	public int getMaxFileSize() {
		throw new UnsupportedOperationException("stand-in: not yet"); //$NON-NLS-1$
	}

	public int getPreferredShedLifespan() {
		throw new UnsupportedOperationException("stand-in: not yet"); //$NON-NLS-1$
	}
}
