// Stand-in for the host platform's work item client library.
package com.ibm.team.workitem.client.internal;

import com.ibm.team.process.common.IProjectAreaHandle;
import com.ibm.team.repository.client.internal.TeamRepository;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.workitem.client.IWorkItemClient;
import com.ibm.team.workitem.client.IWorkItemWorkingCopyManager;

import org.eclipse.core.runtime.IProgressMonitor;

public class WorkItemClient implements IWorkItemClient {

	private final TeamRepository repo;

	public WorkItemClient(TeamRepository repo) {
		this.repo = repo;
	}

	public TeamRepository teamRepository() {
		return repo;
	}

	public IWorkItemWorkingCopyManager getWorkItemWorkingCopyManager() {
		throw new UnsupportedOperationException("stand-in: not yet"); //$NON-NLS-1$
	}

	public AuditableCommon getAuditableCommon() {
		throw new UnsupportedOperationException("stand-in: not yet"); //$NON-NLS-1$
	}

	public boolean isPresentationInWorkItemType(String presentationId, IProjectAreaHandle projectArea, String workItemType, IProgressMonitor monitor) throws TeamRepositoryException {
		throw new UnsupportedOperationException("stand-in: not yet"); //$NON-NLS-1$
	}
}
