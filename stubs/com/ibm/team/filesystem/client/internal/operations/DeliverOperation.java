// Stand-in for the host platform: only what this plug-in calls.
package com.ibm.team.filesystem.client.internal.operations;

import com.ibm.team.scm.client.IWorkspaceConnection;
import com.ibm.team.scm.common.IChangeSetHandle;
import com.ibm.team.scm.common.dto.IChangeHistorySyncReport;
import java.util.List;

public class DeliverOperation {

	public static class DeliverOperationRequest extends OperationRequest { public DeliverOperationRequest(IWorkspaceConnection source, IWorkspaceConnection target, IChangeHistorySyncReport report, List<?> a, List<?> b, List<?> c) {} public void addChangeSet(List<IChangeSetHandle> changeSets) {} public IWorkspaceConnection getWorkspace() { return null; } public IWorkspaceConnection getTargetWorkspace() { return null; } }
}
