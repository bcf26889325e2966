// Stand-in for the host platform: only what this plug-in calls.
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

	public static void refreshLocalForRemoval(IFilesystemRefresher refresher, Map<ISandbox, Set<ConfigurationFacade>> affectedAreas, IWorkspaceConnection workspace, List<IChangeSet> changeSets, IProgressMonitor monitor) throws FileSystemException, TeamRepositoryException {
		throw new UnsupportedOperationException("stand-in: not yet"); //$NON-NLS-1$
	}
}
