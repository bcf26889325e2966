// Stand-in for the host platform: only what this plug-in calls.
package com.ibm.team.filesystem.client;

import com.ibm.team.filesystem.client.internal.SharingManager;

public class FileSystemCore {

	public static SharingManager getSharingManager() {
		return SharingManager.getInstance();
	}
}
