// Stand-in for the host platform's work item model: the one plain workflow, whose resolve action moves an item into the closed state group.
package com.ibm.team.workitem.common.internal.model;

import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.workitem.common.model.Identifier;
import com.ibm.team.workitem.common.workflow.IWorkflowAction;
import com.ibm.team.workitem.common.workflow.IWorkflowInfo;

public class Workflow implements IWorkflowInfo {

	public static final int OPEN_GROUP = 0;
	public static final int CLOSED_GROUP = 2;
	public static final Workflow PLAIN = new Workflow();

	private static final Identifier<IWorkflowAction> RESOLVE = new Identifier<IWorkflowAction>("resolve"); //$NON-NLS-1$

	public int getStateGroup(Object state) {
		return WorkItem.RESOLVED.equals(state) ? CLOSED_GROUP : OPEN_GROUP;
	}

	public Identifier<IWorkflowAction> getResolveActionId() {
		return RESOLVE;
	}

	/** Sets the resolve action on an edited copy of a work item that is not closed. */
	public void resolve(WorkItem copy) {
		if (getStateGroup(copy.getState2()) != CLOSED_GROUP) {
			copy.workflowAction = RESOLVE.getStringIdentifier();
		}
	}

	/** The state an item in the given state reaches by the action; an unknown action, or resolving a closed item, fails. */
	public String stateAfter(String state, String action) throws TeamRepositoryException {
		if (!RESOLVE.getStringIdentifier().equals(action) || getStateGroup(state) == CLOSED_GROUP) {
			throw new TeamRepositoryException("No workflow action " + action + " in state " + state); //$NON-NLS-1$ //$NON-NLS-2$
		}
		return WorkItem.RESOLVED;
	}
}
