// Stand-in for the host platform: only what this plug-in calls.
package com.ibm.team.filesystem.client;

import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.scm.client.IWorkspaceConnection;
import com.ibm.team.scm.common.IChangeSetHandle;
import java.util.List;
import org.eclipse.core.runtime.IProgressMonitor;

public interface IWorkItemsLinksRemover {

	void removeWorkItemLinks(IWorkspaceConnection connection, List<IChangeSetHandle> changeSetHandles, IProgressMonitor monitor) throws TeamRepositoryException;
}
