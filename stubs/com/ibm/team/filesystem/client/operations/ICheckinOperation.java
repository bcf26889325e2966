// Stand-in for the host platform: only what this plug-in calls.
package com.ibm.team.filesystem.client.operations;

import com.ibm.team.filesystem.client.ILocalChange;
import com.ibm.team.filesystem.client.IShareable;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.scm.client.IWorkspaceConnection;
import com.ibm.team.scm.common.IChangeSetHandle;
import com.ibm.team.scm.common.IComponentHandle;
import java.util.Collection;
import org.eclipse.core.runtime.IProgressMonitor;

public interface ICheckinOperation extends IFileSystemOperation, IRefreshingOperation, ICheckinOptions {

	void requestCheckin(IShareable[] shareables, IChangeSetHandle changeSet, String comment, IProgressMonitor monitor) throws TeamRepositoryException;

	void requestCheckin(IWorkspaceConnection workspace, IComponentHandle component, ILocalChange[] changes, IChangeSetHandle changeSet, String comment, IProgressMonitor monitor) throws TeamRepositoryException;

	void requestCheckin(ILocalChange[] changes, IChangeSetHandle changeSet, String comment, IProgressMonitor monitor) throws TeamRepositoryException;

	Collection<IChangeSetHandle> getCommittedChangeSets();
}
