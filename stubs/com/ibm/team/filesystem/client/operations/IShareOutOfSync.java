// Stand-in for the host platform: only what this plug-in calls.
package com.ibm.team.filesystem.client.operations;

import com.ibm.team.filesystem.client.IShare;

public interface IShareOutOfSync {

	IShare getShare();
}
