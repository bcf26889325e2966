// Stand-in for the host platform: only what this plug-in calls.
package com.ibm.team.scm.client.internal.isv;

import com.ibm.team.process.common.advice.IOperationReport;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.scm.client.IWorkspaceConnection;
import com.ibm.team.scm.common.IChangeSetHandle;
import com.ibm.team.scm.common.dto.IChangeHistorySyncReport;
import com.ibm.team.scm.common.dto.IComponentLockReport;
import java.util.List;
import org.eclipse.core.runtime.IProgressMonitor;

public interface IWorkspaceOperationRunner {

	IOperationReport runDeliver(IWorkspaceDeliverRunnable runnable, IWorkspaceConnection target, IChangeHistorySyncReport report, List<?> baselines, List<IChangeSetHandle> changeSets, List<IComponentLockReport> locksToRelease, IProgressMonitor monitor) throws TeamRepositoryException;
}
