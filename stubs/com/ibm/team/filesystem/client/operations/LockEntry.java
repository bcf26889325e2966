// Stand-in for the host platform: one lock of a versionable in a stream.
package com.ibm.team.filesystem.client.operations;

import com.ibm.team.repository.client.ITeamRepository;
import com.ibm.team.repository.common.IContributorHandle;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.scm.client.IWorkspaceConnection;
import com.ibm.team.scm.client.SCMPlatform;
import com.ibm.team.scm.common.IComponentHandle;
import com.ibm.team.scm.common.IVersionableHandle;
import com.ibm.team.scm.common.IWorkspaceHandle;
import com.ibm.team.scm.common.dto.IComponentLockReport;
import com.ibm.team.scm.common.dto.IStreamLockReport;
import com.ibm.team.scm.common.internal.Workspace;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;

public class LockEntry {

	private final ITeamRepository repo;
	private final IWorkspaceHandle stream;
	private final IComponentHandle component;
	private final IVersionableHandle versionable;
	private final IContributorHandle contributor;

	public LockEntry(ITeamRepository repo, IWorkspaceHandle stream, IComponentHandle component, IVersionableHandle versionable, IContributorHandle contributor) {
		this.repo = repo;
		this.stream = stream;
		this.component = component;
		this.versionable = versionable;
		this.contributor = contributor;
	}

	/** One entry per lock of the report's component lock reports. */
	public static List<LockEntry> createEntries(ITeamRepository repo, IStreamLockReport report) throws TeamRepositoryException {
		List<LockEntry> entries = new ArrayList<LockEntry>();
		for (IComponentLockReport componentLocks : report.getComponentLocks()) {
			for (Workspace.Lock lock : componentLocks.getLocks()) {
				entries.add(new LockEntry(repo, report.getStream(), lock.component(), lock.versionable(), lock.contributor()));
			}
		}
		return entries;
	}

	public IWorkspaceConnection getWorkspaceConnection(IProgressMonitor monitor) throws TeamRepositoryException {
		return SCMPlatform.getWorkspaceManager(repo).getWorkspaceConnection(stream, monitor);
	}

	public IComponentHandle getComponent() {
		return component;
	}

	public IVersionableHandle getVersionable() {
		return versionable;
	}

	public IContributorHandle getContributor() {
		return contributor;
	}
}
