// Stand-in for the host platform: only what this plug-in calls.
package com.ibm.team.scm.client;

import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.scm.common.IChangeSetHandle;
import com.ibm.team.scm.common.IWorkspace;
import com.ibm.team.scm.common.IWorkspaceHandle;
import com.ibm.team.scm.common.internal.dto.CreateLinksResult;
import java.util.List;
import org.eclipse.core.runtime.IProgressMonitor;

public interface IWorkspaceManager {

	IWorkspaceConnection getWorkspaceConnection(IWorkspaceHandle workspace, IProgressMonitor monitor) throws TeamRepositoryException;

	CreateLinksResult createLinks(String linkTypeId, IWorkspace workspace, IChangeSetHandle changeSet, List<java.net.URI> targets, List<String> comments, List<String> extraInfos, Object unused, boolean b1, boolean b2, IProgressMonitor monitor) throws TeamRepositoryException;

	void setComment(IChangeSetHandle changeSet, String comment, IProgressMonitor monitor) throws TeamRepositoryException;
}
