// Stand-in for the host platform's file system work item service (server side), over the repository's link table.
package com.ibm.team.filesystem.common.workitems.internal;

import com.ibm.team.filesystem.common.workitems.internal.dto.DeliverAndResolveDTO;
import com.ibm.team.links.common.ILink;
import com.ibm.team.links.common.internal.ItemReference;
import com.ibm.team.links.common.internal.Link;
import com.ibm.team.process.common.advice.IObjectsResponse;
import com.ibm.team.repository.client.internal.TeamRepository;
import com.ibm.team.repository.common.StaleDataException;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.scm.common.IChangeSet;
import com.ibm.team.scm.common.IChangeSetHandle;
import com.ibm.team.scm.common.IRepositoryProgressMonitor;
import com.ibm.team.scm.common.IWorkspaceHandle;
import com.ibm.team.workitem.common.model.IWorkItem;
import com.ibm.team.workitem.common.model.IWorkItemHandle;

import java.util.ArrayList;
import java.util.List;

public class FilesystemWorkItemService implements IFilesystemWorkItemService {

	/** The link type from a change set to a work item of the same repository. */
	public static final String CHANGE_SET_LINK = "com.ibm.team.filesystem.workitems.change_set"; //$NON-NLS-1$

	private final TeamRepository repo;

	public FilesystemWorkItemService(TeamRepository repo) {
		this.repo = repo;
	}

	public IObjectsResponse deliverAndResolve(IWorkspaceHandle source, IWorkspaceHandle target, IChangeSetHandle[] changeSets, IWorkItem[] workItems, DeliverAndResolveDTO data, IRepositoryProgressMonitor monitor) throws TeamRepositoryException {
		throw new UnsupportedOperationException("stand-in: not yet"); //$NON-NLS-1$
	}

	/** Links the change set to each work item; a link that exists already is returned as it is. */
	public ILink[] createLink(IWorkspaceHandle stream, IChangeSetHandle changeSet, IWorkItemHandle[] workItems, IRepositoryProgressMonitor monitor) throws TeamRepositoryException {
		if (!(repo.getItem(changeSet) instanceof IChangeSet)) {
			throw new TeamRepositoryException("No change set " + changeSet.getItemId()); //$NON-NLS-1$
		}
		ItemReference source = new ItemReference(changeSet);
		List<ILink> links = new ArrayList<ILink>();
		for (IWorkItemHandle workItem : workItems) {
			if (!(repo.getItem(workItem) instanceof IWorkItem)) {
				throw new TeamRepositoryException("No work item " + workItem.getItemId()); //$NON-NLS-1$
			}
			ItemReference target = new ItemReference(workItem);
			Link link = null;
			for (Link existing : repo.getItems(Link.class)) {
				if (existing.getLinkTypeId().equals(CHANGE_SET_LINK) && source.equals(existing.getSourceRef()) && target.equals(existing.getTargetRef())) {
					link = existing;
				}
			}
			links.add(link != null ? link : repo.addItem(new Link(CHANGE_SET_LINK, source, target)));
		}
		return links.toArray(new ILink[0]);
	}

	/** Deletes the links; one that is no longer stored makes the whole call fail before anything is deleted. */
	public void deleteLinks(ILink[] links, IRepositoryProgressMonitor monitor) throws TeamRepositoryException {
		for (ILink link : links) {
			if (link == null || repo.getItem(link) == null) {
				throw new StaleDataException("The link was deleted already"); //$NON-NLS-1$
			}
		}
		for (ILink link : links) {
			repo.removeItem(link);
		}
	}
}
