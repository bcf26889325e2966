// Stand-in for the host platform: only what this plug-in calls.
package com.ibm.team.filesystem.client.operations;

import com.ibm.team.filesystem.client.ILocalChange;
import com.ibm.team.filesystem.client.internal.operations.ChangeHistoryChangeSetsDilemmaHandler;
import com.ibm.team.filesystem.client.internal.utils.ConfigurationDescriptor;
import java.util.Collection;
import java.util.Map;

public class DiscardDilemmaHandler extends ChangeHistoryChangeSetsDilemmaHandler {

	public int uncheckedInChanges(Map<ConfigurationDescriptor, Collection<ILocalChange>> changes) {
		throw new UnsupportedOperationException("stand-in: not yet"); //$NON-NLS-1$
	}

	public OutOfSyncDilemmaHandler getOutOfSyncDilemmaHandler() {
		throw new UnsupportedOperationException("stand-in: not yet"); //$NON-NLS-1$
	}

	public CommitDilemmaHandler getCommitDilemmaHandler() {
		throw new UnsupportedOperationException("stand-in: not yet"); //$NON-NLS-1$
	}

	public BackupDilemmaHandler getBackupDilemmaHandler() {
		throw new UnsupportedOperationException("stand-in: not yet"); //$NON-NLS-1$
	}
}
