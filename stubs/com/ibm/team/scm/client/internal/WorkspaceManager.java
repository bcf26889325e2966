// Stand-in for the host platform's workspace manager.
package com.ibm.team.scm.client.internal;

import com.ibm.team.repository.client.internal.TeamRepository;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.scm.client.IWorkspaceConnection;
import com.ibm.team.scm.client.IWorkspaceManager;
import com.ibm.team.scm.common.IChangeSetHandle;
import com.ibm.team.scm.common.IWorkspace;
import com.ibm.team.scm.common.IWorkspaceHandle;
import com.ibm.team.scm.common.internal.ChangeSet;
import com.ibm.team.scm.common.internal.Workspace;
import com.ibm.team.scm.common.internal.dto.CreateLinksResult;

import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;

public class WorkspaceManager implements IWorkspaceManager {

	private final TeamRepository repo;

	public WorkspaceManager(TeamRepository repo) {
		this.repo = repo;
	}

	public IWorkspaceConnection getWorkspaceConnection(IWorkspaceHandle workspace, IProgressMonitor monitor) throws TeamRepositoryException {
		return new WorkspaceConnection(repo, (Workspace) repo.itemManager().fetchCompleteItem(workspace, 0, monitor));
	}

	public CreateLinksResult createLinks(String linkTypeId, IWorkspace workspace, IChangeSetHandle changeSet, List<java.net.URI> targets, List<String> comments, List<String> extraInfos, Object unused, boolean b1, boolean b2, IProgressMonitor monitor) throws TeamRepositoryException {
		throw new UnsupportedOperationException("stand-in: not yet"); //$NON-NLS-1$
	}

	public void setComment(IChangeSetHandle changeSet, String comment, IProgressMonitor monitor) throws TeamRepositoryException {
		((ChangeSet) repo.itemManager().fetchCompleteItem(changeSet, 0, monitor)).setComment(comment);
	}
}
