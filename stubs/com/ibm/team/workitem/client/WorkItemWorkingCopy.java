// Stand-in for the host platform: an editable copy of a stored work item that a save puts back.
package com.ibm.team.workitem.client;

import com.ibm.team.repository.client.internal.TeamRepository;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.workitem.common.internal.model.WorkItem;
import com.ibm.team.workitem.common.model.IWorkItem;

import org.eclipse.core.runtime.IProgressMonitor;

public class WorkItemWorkingCopy {

	private final TeamRepository repo;
	private WorkItem base;
	private WorkItem workItem;

	public WorkItemWorkingCopy(TeamRepository repo, WorkItem stored) {
		this.repo = repo;
		reset(stored);
	}

	/** Drops the edits: the copy starts again from the given stored item. */
	public void reset(WorkItem stored) {
		base = stored;
		workItem = (WorkItem) stored.getWorkingCopy();
	}

	public IWorkItem getWorkItem() {
		return workItem;
	}

	public boolean isDirty() {
		return workItem.workflowAction != null || !workItem.sameContent(base);
	}

	public IDetailedStatus save(IProgressMonitor monitor) throws TeamRepositoryException {
		WorkItem saved = workItem.saveTo(repo);
		reset(saved);
		return () -> "Work item " + saved.getId() + " saved in state " + saved.getState2(); //$NON-NLS-1$ //$NON-NLS-2$
	}

	public void setWorkflowAction(String actionId) {
		workItem.workflowAction = actionId;
	}
}
