// Stand-in for the host platform: keeps the connected working copies of work items, one per item.
package com.ibm.team.workitem.client.internal;

import com.ibm.team.repository.client.internal.TeamRepository;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.common.UUID;
import com.ibm.team.workitem.client.IWorkItemWorkingCopyManager;
import com.ibm.team.workitem.client.WorkItemWorkingCopy;
import com.ibm.team.workitem.common.internal.model.WorkItem;
import com.ibm.team.workitem.common.model.IWorkItem;
import com.ibm.team.workitem.common.model.IWorkItemHandle;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.runtime.IProgressMonitor;

public class WorkingCopyManager implements IWorkItemWorkingCopyManager {

	private final TeamRepository repo;
	private final Map<UUID, WorkItemWorkingCopy> copies = new HashMap<UUID, WorkItemWorkingCopy>();
	/** How many connects of each item are not yet disconnected. */
	private final Map<UUID, Integer> connections = new HashMap<UUID, Integer>();

	public WorkingCopyManager(TeamRepository repo) {
		this.repo = repo;
	}

	/** Connects the item; a connected item keeps its working copy and its edits. */
	public synchronized void connect(IWorkItemHandle workItem, IWorkItem.ItemProfile profile, IProgressMonitor monitor) throws TeamRepositoryException {
		if (!copies.containsKey(workItem.getItemId())) {
			copies.put(workItem.getItemId(), new WorkItemWorkingCopy(repo, current(workItem, monitor)));
		}
		connections.merge(workItem.getItemId(), 1, Integer::sum);
	}

	public synchronized WorkItemWorkingCopy getWorkingCopy(IWorkItemHandle workItem) {
		return copies.get(workItem.getItemId());
	}

	public synchronized void disconnect(IWorkItemHandle workItem) {
		if (connections.merge(workItem.getItemId(), -1, Integer::sum) <= 0) {
			connections.remove(workItem.getItemId());
			copies.remove(workItem.getItemId());
		}
	}

	/** The connected copy starts again from the stored item, its edits dropped. */
	public synchronized void refreshWithCurrent(IWorkItemHandle workItem, IProgressMonitor monitor) throws TeamRepositoryException {
		WorkItemWorkingCopy copy = copies.get(workItem.getItemId());
		if (copy != null) {
			copy.reset(current(workItem, monitor));
		}
	}

	/** A connected copy without edits follows the stored item. */
	public synchronized void fetched(WorkItem current) {
		WorkItemWorkingCopy copy = copies.get(current.getItemId());
		if (copy != null && !copy.isDirty()) {
			copy.reset(current);
		}
	}

	private WorkItem current(IWorkItemHandle workItem, IProgressMonitor monitor) throws TeamRepositoryException {
		return (WorkItem) repo.itemManager().fetchCompleteItem(workItem, 0, monitor);
	}
}
