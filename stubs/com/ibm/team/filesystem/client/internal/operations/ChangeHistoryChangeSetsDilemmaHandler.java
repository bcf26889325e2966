// Stand-in for the host platform: the dilemmas of operations that change workspace histories, with plain default answers.
package com.ibm.team.filesystem.client.internal.operations;

import com.ibm.team.filesystem.client.ILocalChange;
import com.ibm.team.filesystem.client.internal.utils.ConfigurationDescriptor;
import com.ibm.team.filesystem.client.operations.BackupDilemmaHandler;
import com.ibm.team.filesystem.client.operations.CommitDilemmaHandler;
import com.ibm.team.filesystem.client.operations.DilemmaHandler;
import com.ibm.team.filesystem.client.operations.OutOfSyncDilemmaHandler;

import java.util.Collection;
import java.util.Map;

public class ChangeHistoryChangeSetsDilemmaHandler extends DilemmaHandler {

	/** Answers for pending local changes in the affected shares. */
	public static final int CHECK_IN = 0, CANCEL = 1, FAIL = 2, LEAVE = 3;

	/** Pending local changes per configuration: check them in first, cancel, fail or leave them; by default fail. */
	public int uncheckedInChanges(Map<ConfigurationDescriptor, Collection<ILocalChange>> changes) {
		return FAIL;
	}

	public OutOfSyncDilemmaHandler getOutOfSyncDilemmaHandler() {
		return OutOfSyncDilemmaHandler.getDefault();
	}

	public CommitDilemmaHandler getCommitDilemmaHandler() {
		return new CommitDilemmaHandler();
	}

	public BackupDilemmaHandler getBackupDilemmaHandler() {
		return BackupDilemmaHandler.getDefault();
	}
}
