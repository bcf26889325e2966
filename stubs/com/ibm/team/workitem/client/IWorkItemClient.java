// Stand-in for the host platform: only what this plug-in calls.
package com.ibm.team.workitem.client;

import com.ibm.team.process.common.IDevelopmentLine;
import com.ibm.team.process.common.IProjectAreaHandle;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.workitem.common.IWorkItemCommon;
import org.eclipse.core.runtime.IProgressMonitor;

public interface IWorkItemClient extends IWorkItemCommon {

	IWorkItemWorkingCopyManager getWorkItemWorkingCopyManager();

	AuditableCommon getAuditableCommon();

	public interface AuditableCommon { IDevelopmentLine findDefaultDevelopmentLine(IProjectAreaHandle projectArea, IProgressMonitor monitor) throws TeamRepositoryException; }
}
