// Stand-in for the host platform: the dilemmas of a suspend; the answers are those of its base.
package com.ibm.team.filesystem.client.operations;

import com.ibm.team.filesystem.client.internal.operations.ChangeHistoryChangeSetsDilemmaHandler;

public class SuspendDilemmaHandler extends ChangeHistoryChangeSetsDilemmaHandler {

	private static final SuspendDilemmaHandler DEFAULT = new SuspendDilemmaHandler();

	public static SuspendDilemmaHandler getDefault() {
		return DEFAULT;
	}
}
