// Stand-in for the host platform: fetches the current state of work items.
package com.ibm.team.workitem.client.internal;

import com.ibm.team.repository.client.internal.TeamRepository;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.workitem.client.IAuditableClient;
import com.ibm.team.workitem.client.IWorkItemClient;
import com.ibm.team.workitem.common.internal.model.WorkItem;
import com.ibm.team.workitem.common.model.IWorkItem;
import com.ibm.team.workitem.common.model.IWorkItemHandle;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;

public class AuditableClient implements IAuditableClient {

	private final TeamRepository repo;

	public AuditableClient(TeamRepository repo) {
		this.repo = repo;
	}

	/** The stored item; fails when there is none. Connected working copies without edits follow it. */
	public Object fetchCurrentAuditable(IWorkItemHandle handle, IWorkItem.ItemProfile profile, IProgressMonitor monitor) throws TeamRepositoryException {
		// The profile argument is ignored here, so the complete item is always fetched, while the
		// platform's client loads only the properties that the profile names.
		WorkItem current = (WorkItem) repo.itemManager().fetchCompleteItem(handle, 0, monitor);
		((WorkItemClient) repo.getClientLibrary(IWorkItemClient.class)).getWorkItemWorkingCopyManager().fetched(current);
		return current;
	}

	public Object fetchCurrentAuditables(List<IWorkItemHandle> handles, IWorkItem.ItemProfile profile, IProgressMonitor monitor) throws TeamRepositoryException {
		List<Object> current = new ArrayList<Object>();
		for (IWorkItemHandle handle : handles) {
			current.add(fetchCurrentAuditable(handle, profile, monitor));
		}
		return current;
	}
}
