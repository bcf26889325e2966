// Stand-in for the host platform: only what this plug-in calls.
package com.ibm.team.scm.client.internal.isv;

import com.ibm.team.process.common.advice.IObjectsResponse;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.scm.client.IWorkspaceConnection;
import com.ibm.team.scm.common.IBaselineHandle;
import com.ibm.team.scm.common.IChangeSetHandle;
import org.eclipse.core.runtime.IProgressMonitor;

public interface IWorkspaceDeliverRunnable {

	IObjectsResponse deliver(IWorkspaceConnection workspace, IWorkspaceConnection targetWorkspace, IBaselineHandle[] baselines, IChangeSetHandle[] outgoingChangeSets, IProgressMonitor monitor) throws TeamRepositoryException;
}
