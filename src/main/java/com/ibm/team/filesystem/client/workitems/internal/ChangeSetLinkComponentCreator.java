/*
 * Creates one change-set-to-work-item link for the change_set link type. It finds the repository
 * from either handle's origin and passes the request to that repository's
 * IFileSystemWorkItemManager. Other link types, or other source and target types, yield null.
 */
package com.ibm.team.filesystem.client.workitems.internal;

import com.ibm.team.filesystem.client.workitems.IFileSystemWorkItemManager;
import com.ibm.team.links.common.ILink;
import com.ibm.team.repository.client.ITeamRepository;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.scm.common.IChangeSetHandle;
import com.ibm.team.scm.common.links.IComponentLinkCreator;
import com.ibm.team.workitem.common.model.IWorkItemHandle;

import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;

public class ChangeSetLinkComponentCreator implements IComponentLinkCreator {
	
	@Override
	public ILink create(String linkTypeId, Object source, Object target, IProgressMonitor monitor) 
		throws TeamRepositoryException {
		
		if (linkTypeId.equals("com.ibm.team.filesystem.workitems.change_set") 
				&& source instanceof IChangeSetHandle && target instanceof IWorkItemHandle) {
			IChangeSetHandle changeSetHandle = (IChangeSetHandle) source;
			IWorkItemHandle workItemHandle = (IWorkItemHandle) target;
			ITeamRepository repo = (ITeamRepository)changeSetHandle.getOrigin();
			// The change set's origin is used first and the work item's origin only as a fallback.
			// With neither, there is no repository to ask.
			if (repo == null) {
				repo = (ITeamRepository)workItemHandle.getOrigin();
			}
			if (repo == null) {
				throw new IllegalStateException("Missing origin on both change set handle and work item handle");
			}
			IFileSystemWorkItemManager workItemManager = (IFileSystemWorkItemManager) repo.getClientLibrary(IFileSystemWorkItemManager.class);
			
			// No stream is passed, and the single work item is wrapped in an array. If several
			// links come back, only the first is returned; an empty result gives null.
			List<ILink> links = workItemManager.createLink(null, changeSetHandle, new IWorkItemHandle[] { workItemHandle }, monitor);
			return links.isEmpty() ? null : links.get(0);
		} 
		
		return null;
	}

	@Override
	public boolean handles(String linkTypeId) {
		return "com.ibm.team.filesystem.workitems.change_set".equals(linkTypeId);
	}

}
