// Stand-in for the host platform: fetches the current state of work items.
package com.ibm.team.workitem.client.internal;

import com.ibm.team.repository.client.internal.TeamRepository;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.workitem.client.IAuditableClient;
import com.ibm.team.workitem.common.model.IWorkItem;
import com.ibm.team.workitem.common.model.IWorkItemHandle;

import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;

public class AuditableClient implements IAuditableClient {

	private final TeamRepository repo;

	public AuditableClient(TeamRepository repo) {
		this.repo = repo;
	}

	public Object fetchCurrentAuditable(IWorkItemHandle handle, IWorkItem.ItemProfile profile, IProgressMonitor monitor) throws TeamRepositoryException {
		return repo.itemManager().fetchCompleteItem(handle, 0, monitor);
	}

	public Object fetchCurrentAuditables(List<IWorkItemHandle> handles, IWorkItem.ItemProfile profile, IProgressMonitor monitor) throws TeamRepositoryException {
		return repo.itemManager().fetchCompleteItems(handles, 0, monitor);
	}
}
