// Stand-in for the host platform's file system work item service (server side), over the repository's link table.
package com.ibm.team.filesystem.common.workitems.internal;

import com.ibm.team.filesystem.client.internal.operations.DeliverOperation;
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
import com.ibm.team.workitem.common.internal.model.WorkItem;
import com.ibm.team.workitem.common.internal.model.Workflow;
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

	/**
	 * Checks that the work items can be saved, delivers the change sets from source to target, then saves the given edited work items,
	 * resolving those not yet closed when the data says so; answers what it delivered and saved.
	 */
	public IObjectsResponse deliverAndResolve(IWorkspaceHandle source, IWorkspaceHandle target, IChangeSetHandle[] changeSets, IWorkItem[] workItems, DeliverAndResolveDTO data, IRepositoryProgressMonitor monitor) throws TeamRepositoryException {
		IWorkspaceHandle from = (IWorkspaceHandle) repo.itemManager().fetchCompleteItem(source, 0, null);
		IWorkspaceHandle to = (IWorkspaceHandle) repo.itemManager().fetchCompleteItem(target, 0, null);
		for (IWorkItem workItem : workItems) {
			if (!((WorkItem) workItem).getStateId().equals(((WorkItem) repo.itemManager().fetchCompleteItem(workItem, 0, null)).getStateId())) {
				throw new StaleDataException("Work item " + workItem.getId() + " was changed since it was read"); //$NON-NLS-1$ //$NON-NLS-2$
			}
		}
		final List<Object> changed = new ArrayList<Object>(DeliverOperation.append(from, to, changeSets).getObjects());
		for (IWorkItem workItem : workItems) {
			WorkItem copy = (WorkItem) workItem.getWorkingCopy();
			if (data.isShouldResolveWorkItem()) {
				Workflow.PLAIN.resolve(copy);
			}
			changed.add(copy.saveTo(repo));
		}
		return () -> changed;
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
