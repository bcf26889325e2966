// Stand-in for the host platform: whether and how files the client overwrites are first copied to the sandbox's shed.
package com.ibm.team.filesystem.client.operations;

import com.ibm.team.filesystem.client.IShareable;
import org.eclipse.core.runtime.IPath;

public class BackupDilemmaHandler {

	public static BackupDilemmaHandler getDefault() {
		return new BackupDilemmaHandler();
	}

	public boolean backupEnabled() {
		return true;
	}

	/** Told of each copy made; the default keeps no record. */
	public void backedUpInShed(IShareable shareable, IPath shedLocation) {
	}

	/** Larger files (in bytes) are not backed up. */
	public int getMaxFileSize() {
		return 10 * 1024 * 1024;
	}

	/** Days a backup should stay in the shed. */
	public int getPreferredShedLifespan() {
		return 30;
	}
}
