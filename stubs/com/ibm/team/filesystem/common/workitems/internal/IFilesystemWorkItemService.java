// Stand-in for the host platform: only what this plug-in calls.
package com.ibm.team.filesystem.common.workitems.internal;

import com.ibm.team.filesystem.common.workitems.internal.dto.DeliverAndResolveDTO;
import com.ibm.team.links.common.ILink;
import com.ibm.team.process.common.advice.IObjectsResponse;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.scm.common.IChangeSetHandle;
import com.ibm.team.scm.common.IRepositoryProgressMonitor;
import com.ibm.team.scm.common.IWorkspaceHandle;
import com.ibm.team.workitem.common.model.IWorkItem;
import com.ibm.team.workitem.common.model.IWorkItemHandle;

public interface IFilesystemWorkItemService {

	IObjectsResponse deliverAndResolve(IWorkspaceHandle source, IWorkspaceHandle target, IChangeSetHandle[] changeSets, IWorkItem[] workItems, DeliverAndResolveDTO data, IRepositoryProgressMonitor monitor) throws TeamRepositoryException;

	ILink[] createLink(IWorkspaceHandle stream, IChangeSetHandle changeSet, IWorkItemHandle[] workItems, IRepositoryProgressMonitor monitor) throws TeamRepositoryException;

	void deleteLinks(ILink[] links, IRepositoryProgressMonitor monitor) throws TeamRepositoryException;
}
