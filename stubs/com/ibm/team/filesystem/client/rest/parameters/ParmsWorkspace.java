// Stand-in for the host platform: REST parameters naming a workspace or stream of a repository.
package com.ibm.team.filesystem.client.rest.parameters;

import com.ibm.team.filesystem.client.internal.rest.CommonUtil;
import com.ibm.team.filesystem.client.internal.rest.IValidatingParameterWrapper;
import com.ibm.team.filesystem.client.internal.rest.ParmValidation;
import com.ibm.team.repository.client.ITeamRepository;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.common.UUID;
import com.ibm.team.scm.client.IWorkspaceConnection;
import com.ibm.team.scm.client.SCMPlatform;
import com.ibm.team.scm.common.IWorkspace;
import com.ibm.team.scm.common.IWorkspaceHandle;

import org.eclipse.core.runtime.IProgressMonitor;

public class ParmsWorkspace implements IValidatingParameterWrapper {

	public String repositoryUrl;

	public String workspaceItemId;

	public ParmsWorkspace() {
	}

	public ParmsWorkspace(String repositoryUrl, String workspaceItemId) {
		this.repositoryUrl = repositoryUrl;
		this.workspaceItemId = workspaceItemId;
	}

	public void validate(String requestName, Object... path) {
		ParmValidation.requiredValue(repositoryUrl, requestName, path, "repositoryUrl"); //$NON-NLS-1$
		ParmValidation.requiredValue(workspaceItemId, requestName, path, "workspaceItemId"); //$NON-NLS-1$
	}

	/** A connection to the workspace, the repository logged in first. */
	public IWorkspaceConnection getWorkspaceConnection(IProgressMonitor monitor) throws TeamRepositoryException {
		ITeamRepository repo = CommonUtil.getTeamRepository(repositoryUrl);
		if (!repo.loggedIn()) {
			repo.login(monitor);
		}
		IWorkspaceHandle workspace = (IWorkspaceHandle) IWorkspace.ITEM_TYPE.createItemHandle(repo, UUID.valueOf(workspaceItemId), null);
		return SCMPlatform.getWorkspaceManager(repo).getWorkspaceConnection(workspace, monitor);
	}
}
