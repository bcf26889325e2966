// Stand-in for the host platform: refreshes the sandboxes after change sets left a workspace.
package com.ibm.team.filesystem.client.internal.utils;

import com.ibm.team.filesystem.client.FileSystemException;
import com.ibm.team.filesystem.client.ISandbox;
import com.ibm.team.filesystem.client.internal.operations.IFilesystemRefresher;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.scm.client.IWorkspaceConnection;
import com.ibm.team.scm.common.IChangeSet;

import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.core.runtime.IProgressMonitor;

public class ChangeSetRefreshUtils {

	/** Refreshes the affected areas of the workspace's components that the change sets belong to. */
	public static void refreshLocalForRemoval(IFilesystemRefresher refresher, Map<ISandbox, Set<ConfigurationFacade>> affectedAreas, IWorkspaceConnection workspace, List<IChangeSet> changeSets, IProgressMonitor monitor) throws FileSystemException, TeamRepositoryException {
		for (Map.Entry<ISandbox, Set<ConfigurationFacade>> area : affectedAreas.entrySet()) {
			for (ConfigurationFacade configuration : area.getValue()) {
				if (!configuration.getConnection(monitor).equals(workspace)) {
					continue;
				}
				for (IChangeSet changeSet : changeSets) {
					if (changeSet.getComponent().sameItemId(configuration.getComponentHandle())) {
						refresher.refresh(area.getKey(), configuration, monitor);
						break;
					}
				}
			}
		}
	}
}
