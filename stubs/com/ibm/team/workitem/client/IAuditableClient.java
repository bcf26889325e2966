// Stand-in for the host platform: only what this plug-in calls.
package com.ibm.team.workitem.client;

import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.workitem.common.model.IWorkItem;
import com.ibm.team.workitem.common.model.IWorkItemHandle;
import java.util.List;
import org.eclipse.core.runtime.IProgressMonitor;

public interface IAuditableClient {

	Object fetchCurrentAuditable(IWorkItemHandle handle, IWorkItem.ItemProfile profile, IProgressMonitor monitor) throws TeamRepositoryException;

	Object fetchCurrentAuditables(List<IWorkItemHandle> handles, IWorkItem.ItemProfile profile, IProgressMonitor monitor) throws TeamRepositoryException;
}
