package com.ibm.team.filesystem.client.workitems.operations;

import com.ibm.team.filesystem.client.operations.DilemmaHandler;

/**
 * Base dilemma handler for deliver and submit.  This sets up default responses for handling
 * work item operations that need to be applied to change sets.
 * 
 */
public class AbstractFilesystemWorkItemDilemmaHandler extends DilemmaHandler {

	/**
	 * Default response when work items cannot be reached.
	 * @see com.ibm.team.filesystem.client.operations.DilemmaHandler#workItemsUnreachable(int, int)
	 */
	public int workItemsUnreachable(int numUnreachable, int total)
    {
        // The same response is returned whatever the counts, so a subclass needing another answer
        // must override this.
        return 2;
    }
}
