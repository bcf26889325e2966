// Stand-in for the host platform: the dilemmas of a resume; the answers are those of its base.
package com.ibm.team.filesystem.client.operations;

import com.ibm.team.filesystem.client.internal.operations.ChangeHistoryChangeSetsDilemmaHandler;

public class ResumeDilemmaHandler extends ChangeHistoryChangeSetsDilemmaHandler {
}
