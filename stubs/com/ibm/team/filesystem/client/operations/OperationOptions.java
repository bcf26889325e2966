// Stand-in for the host platform: the client's options applied to each operation it makes.
package com.ibm.team.filesystem.client.operations;

public class OperationOptions {

	/** Whether operations look at the disk again before they run. */
	public boolean refreshBeforeRun = true;

	public void configureOperation(IFileSystemOperation operation) {
		if (operation instanceof IRefreshingOperation) {
			((IRefreshingOperation) operation).setRefreshBeforeRun(refreshBeforeRun);
		}
	}
}
