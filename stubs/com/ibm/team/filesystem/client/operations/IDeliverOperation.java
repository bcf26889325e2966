// Stand-in for the host platform: only what this plug-in calls.
package com.ibm.team.filesystem.client.operations;

import com.ibm.team.filesystem.client.FileSystemException;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.scm.client.IWorkspaceConnection;
import com.ibm.team.scm.common.IChangeSetHandle;
import com.ibm.team.scm.common.IComponentHandle;
import com.ibm.team.scm.common.dto.IChangeHistorySyncReport;
import java.util.List;
import org.eclipse.core.runtime.IProgressMonitor;

public interface IDeliverOperation extends IFileSystemOperation, IRefreshingOperation, ICheckinOptions {

	void runPreConditionsOnly(IProgressMonitor monitor) throws FileSystemException, TeamRepositoryException;

	void deliver(IWorkspaceConnection source, IWorkspaceConnection target, IChangeHistorySyncReport report, IComponentHandle component);

	void deliver(IWorkspaceConnection source, IWorkspaceConnection target, IChangeHistorySyncReport report, List<IChangeSetHandle> changeSets);
}
