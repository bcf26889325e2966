// Stand-in for the host platform: exclusive file lock patterns, set on a workspace, and the locks a delivery leaves.
package com.ibm.team.filesystem.client.internal.utils;

import com.ibm.team.filesystem.client.IShare;
import com.ibm.team.filesystem.client.internal.Share;
import com.ibm.team.filesystem.client.internal.SharingManager;
import com.ibm.team.repository.client.ITeamRepository;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.scm.client.IFlowNodeConnection;
import com.ibm.team.scm.client.IWorkspaceConnection;
import com.ibm.team.scm.common.IChangeSet;
import com.ibm.team.scm.common.IChangeSetHandle;
import com.ibm.team.scm.common.IVersionableHandle;
import com.ibm.team.scm.common.dto.IComponentLockReport;
import com.ibm.team.scm.common.internal.ChangeSet;
import com.ibm.team.scm.common.internal.Workspace;

import java.io.File;
import java.nio.file.FileSystems;
import java.nio.file.Path;
import java.nio.file.PathMatcher;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.IProgressMonitor;

public class ExclusiveFileLockPatternUtil {

	/** The locks still to release: those on versionables that a still outgoing change set changes are dropped. */
	public static List<IComponentLockReport> updateComponentLocks(List<IComponentLockReport> locks, ITeamRepository repo, List<IChangeSetHandle> outgoing, IProgressMonitor monitor) throws TeamRepositoryException {
		List<IVersionableHandle> changed = new ArrayList<IVersionableHandle>();
		for (IChangeSetHandle changeSet : outgoing) {
			changed.addAll(((ChangeSet) repo.itemManager().fetchCompleteItem(changeSet, 0, monitor)).changes);
		}
		List<IComponentLockReport> updated = new ArrayList<IComponentLockReport>();
		for (IComponentLockReport report : locks) {
			final List<Workspace.Lock> kept = new ArrayList<Workspace.Lock>(report.getLocks());
			kept.removeIf(lock -> changed.contains(lock.versionable()));
			if (!kept.isEmpty()) {
				updated.add(() -> kept);
			}
		}
		return updated;
	}

	/** The name patterns of files that are locked when changed, as set on the workspace. */
	public static List<String> getPatternsToMatch(IWorkspaceConnection workspace, IProgressMonitor monitor) throws TeamRepositoryException {
		return ((Workspace) workspace.getResolvedWorkspace()).exclusiveLockPatterns;
	}

	/** Makes the local copy of each delivered file whose name matches a pattern of its workspace read-only, in the configurations' sandboxes. */
	public static void refreshFileAttributes(Collection<ConfigurationFacade> configurations, Map<IWorkspaceConnection, List<IChangeSet>> deliveredChangeSets, Map<IWorkspaceConnection, List<IFlowNodeConnection.IComponentOp>> componentOps, boolean b, IProgressMonitor monitor) throws TeamRepositoryException {
		for (Map.Entry<IWorkspaceConnection, List<IChangeSet>> entry : deliveredChangeSets.entrySet()) {
			List<PathMatcher> patterns = new ArrayList<PathMatcher>();
			for (String pattern : getPatternsToMatch(entry.getKey(), monitor)) {
				patterns.add(FileSystems.getDefault().getPathMatcher("glob:" + pattern)); //$NON-NLS-1$
			}
			for (ConfigurationFacade configuration : configurations) {
				for (IShare share : SharingManager.getInstance().getShares(new ConfigurationDescriptor(configuration.getConnection(monitor), configuration.getComponentHandle()), monitor)) {
					for (IChangeSet changeSet : entry.getValue()) {
						for (IVersionableHandle versionable : ((ChangeSet) changeSet).changes) {
							File file = ((Share) share).fileOf(versionable);
							if (file != null && patterns.stream().anyMatch(p -> p.matches(Path.of(file.getName())))) {
								file.setWritable(false);
							}
						}
					}
				}
			}
		}
	}
}
