/*
 * Supplies one shared dilemma handler for combining change sets, built on the change-history
 * handler. Its two answer methods return fixed codes and ignore the exception passed in.
 */
package com.ibm.team.filesystem.client.workitems.operations;

import com.ibm.team.filesystem.client.internal.operations.ChangeHistoryChangeSetsDilemmaHandler;
import com.ibm.team.repository.common.TeamRepositoryException;

public class CombineChangeSetsDilemmaHandler extends ChangeHistoryChangeSetsDilemmaHandler {
    private static CombineChangeSetsDilemmaHandler instance;

    /**
     * Creates the instance on the first call and returns that same object on later calls.
     */
    public static CombineChangeSetsDilemmaHandler getDefault() {
        if (instance == null)
            instance = new CombineChangeSetsDilemmaHandler();
        return instance;
    }
    
    protected CombineChangeSetsDilemmaHandler() {
        super();
    }

    public int workItemUnreachablePreCombine(TeamRepositoryException e) {
        return 2;
    }

    public int workItemLinkFailed(TeamRepositoryException e) {
        return 0;
    }
}
