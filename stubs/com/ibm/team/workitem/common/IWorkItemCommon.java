// Stand-in for the host platform: only what this plug-in calls.
package com.ibm.team.workitem.common;

import com.ibm.team.process.common.IProjectAreaHandle;
import com.ibm.team.repository.common.TeamRepositoryException;
import org.eclipse.core.runtime.IProgressMonitor;

public interface IWorkItemCommon {

	boolean isPresentationInWorkItemType(String presentationId, IProjectAreaHandle projectArea, String workItemType, IProgressMonitor monitor) throws TeamRepositoryException;
}
