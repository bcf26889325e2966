// Stand-in for the host platform: options every new operation is given before it is handed out.
package com.ibm.team.filesystem.client.operations;

public class OperationOptions {

	/** Whether operations refresh their sandboxes from disk before they run. */
	public boolean refreshBeforeRun = true;
	/** The uploads a check-in may split a commit into, or -1 for atomic commits only. */
	public int nonAtomicUploads = 200;

	public void configureOperation(IFileSystemOperation operation) {
		if (operation instanceof IRefreshingOperation) {
			((IRefreshingOperation) operation).setRefreshBeforeRun(refreshBeforeRun);
		}
		if (operation instanceof ICheckinOptions) {
			if (nonAtomicUploads < 0) {
				((ICheckinOptions) operation).disableNonAtomicCommit();
			} else {
				((ICheckinOptions) operation).enableNonAtomicCommit(nonAtomicUploads);
			}
		}
	}
}
