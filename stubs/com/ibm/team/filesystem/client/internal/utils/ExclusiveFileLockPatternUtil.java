// Stand-in for the host platform: exclusive file lock patterns; the stand-in's workspaces configure none and keep no locks.
package com.ibm.team.filesystem.client.internal.utils;

import com.ibm.team.repository.client.ITeamRepository;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.scm.client.IFlowNodeConnection;
import com.ibm.team.scm.client.IWorkspaceConnection;
import com.ibm.team.scm.common.IChangeSet;
import com.ibm.team.scm.common.IChangeSetHandle;
import com.ibm.team.scm.common.dto.IComponentLockReport;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.IProgressMonitor;

public class ExclusiveFileLockPatternUtil {

	/** The locks still to release: no lock is held on a versionable, so they stay as given. */
	public static List<IComponentLockReport> updateComponentLocks(List<IComponentLockReport> locks, ITeamRepository repo, List<IChangeSetHandle> outgoing, IProgressMonitor monitor) throws TeamRepositoryException {
		return locks;
	}

	/** The patterns of files that are locked when changed: none is configured. */
	public static Collection<?> getPatternsToMatch(IWorkspaceConnection workspace, IProgressMonitor monitor) throws TeamRepositoryException {
		return Collections.emptyList();
	}

	public static void refreshFileAttributes(Collection<ConfigurationFacade> configurations, Map<IWorkspaceConnection, List<IChangeSet>> deliveredChangeSets, Map<IWorkspaceConnection, List<IFlowNodeConnection.IComponentOp>> componentOps, boolean b, IProgressMonitor monitor) throws TeamRepositoryException {
	}
}
