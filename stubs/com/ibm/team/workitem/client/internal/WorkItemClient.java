// Stand-in for the host platform's work item client library.
package com.ibm.team.workitem.client.internal;

import com.ibm.team.process.common.IProjectAreaHandle;
import com.ibm.team.process.internal.common.ProjectArea;
import com.ibm.team.repository.client.internal.TeamRepository;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.workitem.client.IWorkItemClient;

import org.eclipse.core.runtime.IProgressMonitor;

public class WorkItemClient implements IWorkItemClient {

	/** The presentation of the code review in the work item editor. */
	public static final String CODE_REVIEW_PRESENTATION = "com.ibm.team.filesystem.kind.codeReview"; //$NON-NLS-1$

	private final TeamRepository repo;
	private final WorkingCopyManager workingCopies;

	public WorkItemClient(TeamRepository repo) {
		this.repo = repo;
		this.workingCopies = new WorkingCopyManager(repo);
	}

	public WorkingCopyManager getWorkItemWorkingCopyManager() {
		return workingCopies;
	}

	public AuditableCommon getAuditableCommon() {
		// The auditable common here answers only one query, a project area's default development
		// line, fetched fully on each call; the platform's auditable common offers many other
		// lookups.
		return (projectArea, monitor) -> projectArea(projectArea, monitor).defaultDevelopmentLine;
	}

	public boolean isPresentationInWorkItemType(String presentationId, IProjectAreaHandle projectArea, String workItemType, IProgressMonitor monitor) throws TeamRepositoryException {
		return CODE_REVIEW_PRESENTATION.equals(presentationId) && projectArea(projectArea, monitor).codeReviewTypes.contains(workItemType);
	}

	private ProjectArea projectArea(IProjectAreaHandle projectArea, IProgressMonitor monitor) throws TeamRepositoryException {
		return (ProjectArea) repo.itemManager().fetchCompleteItem(projectArea, 0, monitor);
	}
}
