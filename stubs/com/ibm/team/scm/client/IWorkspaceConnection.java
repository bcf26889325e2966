// Stand-in for the host platform: only what this plug-in calls.
package com.ibm.team.scm.client;

import com.ibm.team.repository.client.ITeamRepository;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.scm.common.IChangeSet;
import com.ibm.team.scm.common.IChangeSetHandle;
import com.ibm.team.scm.common.IComponentHandle;
import com.ibm.team.scm.common.IContextHandle;
import com.ibm.team.scm.common.IWorkspace;
import com.ibm.team.scm.common.dto.IChangeHistorySyncReport;
import com.ibm.team.scm.common.internal.dto.CombineWorkspaceUpdateReportResult;
import java.util.Collection;
import java.util.List;
import org.eclipse.core.runtime.IProgressMonitor;

public interface IWorkspaceConnection {

	ITeamRepository teamRepository();

	IWorkspace getResolvedWorkspace();

	IContextHandle getContextHandle();

	IChangeHistorySyncReport compareTo(IWorkspaceConnection other, int flags, List<?> excludedComponents, IProgressMonitor monitor) throws TeamRepositoryException;

	void closeChangeSets(List<IChangeSet> changeSets, IProgressMonitor monitor) throws TeamRepositoryException;

	void removeSuspended(List<IChangeSetHandle> changeSets, IProgressMonitor monitor) throws TeamRepositoryException;

	void ensureClosed(List<IChangeSet> changeSets, IProgressMonitor monitor) throws TeamRepositoryException;

	IChangeSetHandle getCurrentChangeSet(IComponentHandle component) throws TeamRepositoryException;

	void setCurrentChangeSet(IChangeSetHandle changeSet, IProgressMonitor monitor) throws TeamRepositoryException;

	ConflictReport conflictReport(IComponentHandle component) throws TeamRepositoryException;

	public interface ConflictReport { Collection<?> conflicts(); }

	CombineWorkspaceUpdateReportResult combineChangeSets(List<IChangeSetHandle> changeSets, String comment, int flags, IProgressMonitor monitor) throws TeamRepositoryException;
}
