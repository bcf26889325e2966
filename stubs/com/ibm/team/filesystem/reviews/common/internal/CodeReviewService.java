// Stand-in for the host platform's code review service (server side), over the repository's items.
package com.ibm.team.filesystem.reviews.common.internal;

import com.ibm.team.filesystem.reviews.common.ICodeReview;
import com.ibm.team.filesystem.reviews.common.ICodeReviewHandle;
import com.ibm.team.filesystem.reviews.common.ICodeReviewService;
import com.ibm.team.filesystem.reviews.common.internal.dto.CodeReviewSaveResult;
import com.ibm.team.repository.client.internal.TeamRepository;
import com.ibm.team.repository.common.IContributorHandle;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.common.UUID;
import com.ibm.team.scm.common.IChangeSetHandle;
import com.ibm.team.scm.common.IRepositoryProgressMonitor;
import com.ibm.team.scm.common.IWorkspaceHandle;
import com.ibm.team.workitem.common.model.IWorkItemHandle;

public class CodeReviewService implements ICodeReviewService {

	private final TeamRepository repo;

	public CodeReviewService(TeamRepository repo) {
		this.repo = repo;
	}

	public CodeReviewSaveResult createCodeReview(IWorkItemHandle workItem, IWorkspaceHandle targetStream, IContributorHandle[] reviewers, boolean submitForReview, String submitComment, IRepositoryProgressMonitor monitor) throws TeamRepositoryException {
		throw new UnsupportedOperationException("stand-in: not yet"); //$NON-NLS-1$
	}

	public ICodeReview[] findReviewByWorkItems(IWorkItemHandle[] workItems, IRepositoryProgressMonitor monitor) throws TeamRepositoryException {
		throw new UnsupportedOperationException("stand-in: not yet"); //$NON-NLS-1$
	}

	public IChangeSetHandle[] getChangeSetsFromWorkItem(IWorkItemHandle workItem, IRepositoryProgressMonitor monitor) throws TeamRepositoryException {
		throw new UnsupportedOperationException("stand-in: not yet"); //$NON-NLS-1$
	}

	public CodeReviewSaveResult setTargetStream(IWorkItemHandle workItem, IWorkspaceHandle targetStream, IRepositoryProgressMonitor monitor) throws TeamRepositoryException {
		throw new UnsupportedOperationException("stand-in: not yet"); //$NON-NLS-1$
	}

	public CodeReviewSaveResult addReviewers(ICodeReviewHandle codeReview, IContributorHandle[] reviewers, IRepositoryProgressMonitor monitor) throws TeamRepositoryException {
		throw new UnsupportedOperationException("stand-in: not yet"); //$NON-NLS-1$
	}

	public CodeReviewSaveResult removeReviewers(ICodeReviewHandle codeReview, IContributorHandle[] reviewers, IRepositoryProgressMonitor monitor) throws TeamRepositoryException {
		throw new UnsupportedOperationException("stand-in: not yet"); //$NON-NLS-1$
	}

	public CodeReviewSaveResult removeIssue(ICodeReviewHandle codeReview, UUID fileId, UUID issueId, IRepositoryProgressMonitor monitor) throws TeamRepositoryException {
		throw new UnsupportedOperationException("stand-in: not yet"); //$NON-NLS-1$
	}

	public CodeReviewSaveResult submitForReview(ICodeReviewHandle codeReview, String comment, IRepositoryProgressMonitor monitor) throws TeamRepositoryException {
		throw new UnsupportedOperationException("stand-in: not yet"); //$NON-NLS-1$
	}

	public CodeReviewSaveResult closeReview(ICodeReviewHandle codeReview, IRepositoryProgressMonitor monitor) throws TeamRepositoryException {
		throw new UnsupportedOperationException("stand-in: not yet"); //$NON-NLS-1$
	}

	public CodeReviewSaveResult startReview(ICodeReviewHandle codeReview, IRepositoryProgressMonitor monitor) throws TeamRepositoryException {
		throw new UnsupportedOperationException("stand-in: not yet"); //$NON-NLS-1$
	}

	public CodeReviewSaveResult restartReview(ICodeReviewHandle codeReview, IRepositoryProgressMonitor monitor) throws TeamRepositoryException {
		throw new UnsupportedOperationException("stand-in: not yet"); //$NON-NLS-1$
	}

	public CodeReviewSaveResult approveReviewWithCustomDuration(ICodeReviewHandle codeReview, String comment, int reviewDuration, IRepositoryProgressMonitor monitor) throws TeamRepositoryException {
		throw new UnsupportedOperationException("stand-in: not yet"); //$NON-NLS-1$
	}

	public CodeReviewSaveResult returnReviewWithCustomDuration(ICodeReviewHandle codeReview, String comment, int reviewDuration, IRepositoryProgressMonitor monitor) throws TeamRepositoryException {
		throw new UnsupportedOperationException("stand-in: not yet"); //$NON-NLS-1$
	}
}
