// Stand-in for the host platform: what a check-in asks its caller when something stands in its way; the answers are the codes below.
package com.ibm.team.filesystem.client.operations;

import com.ibm.team.filesystem.client.FileSystemClientException;
import com.ibm.team.scm.client.IWorkspaceConnection;
import java.util.Collection;
import org.eclipse.core.runtime.IProgressMonitor;

public class CommitDilemmaHandler {

	/** Go on: failures follow their directions, the rest are checked in as they are. */
	public static final int CONTINUE = 0;
	public static final int CANCEL = 1;
	public static final int FAIL = 2;
	/** Go on without the files that got no direction (for a non-atomic offer: commit atomically). */
	public static final int NO = 3;

	public OutOfSyncDilemmaHandler getOutOfSyncDilemmaHandler() {
		return OutOfSyncDilemmaHandler.getDefault();
	}

	/** By default files with inconsistent line delimiters fail the check-in. */
	public int lineDelimiterErrors(Collection<? extends ILineDelimiterUploadFailure> failedFiles, IProgressMonitor monitor) throws FileSystemClientException {
		return FAIL;
	}

	public BackupDilemmaHandler getBackupDilemmaHandler() {
		return BackupDilemmaHandler.getDefault();
	}

	/** By default files that cannot be read in their encoding fail the check-in; no direction is given. */
	public int encodingErrors(Collection<? extends IEncodingUploadFailure> failedUploads, IProgressMonitor monitor) {
		return FAIL;
	}

	/** By default a check-in too large for one commit is committed in parts. */
	public int nonAtomicCommit(IWorkspaceConnection workspace, int numChanges, int numUploads) {
		return CONTINUE;
	}
}
