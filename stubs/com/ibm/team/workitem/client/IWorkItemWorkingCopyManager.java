// Stand-in for the host platform: only what this plug-in calls.
package com.ibm.team.workitem.client;

import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.workitem.common.model.IWorkItem;
import com.ibm.team.workitem.common.model.IWorkItemHandle;
import org.eclipse.core.runtime.IProgressMonitor;

public interface IWorkItemWorkingCopyManager {

	void connect(IWorkItemHandle workItem, IWorkItem.ItemProfile profile, IProgressMonitor monitor) throws TeamRepositoryException;

	WorkItemWorkingCopy getWorkingCopy(IWorkItemHandle workItem);

	void disconnect(IWorkItemHandle workItem);

	void refreshWithCurrent(IWorkItemHandle workItem, IProgressMonitor monitor) throws TeamRepositoryException;
}
