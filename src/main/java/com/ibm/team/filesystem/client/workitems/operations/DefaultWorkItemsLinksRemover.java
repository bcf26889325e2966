/*
 * Deletes the links of one link type between the given change sets and work items. The method asks
 * the SCM provider for a link summary of each change set and gathers all their link handles. It
 * then fetches the full link items and keeps only those matching the type id passed to
 * ChangeSetLinks.filter. The work item manager deletes whatever remains. Each remote step gets its
 * own sub-monitor, sized by the count that step handles.
 */
package com.ibm.team.filesystem.client.workitems.operations;

import com.ibm.team.filesystem.client.IWorkItemsLinksRemover;
import com.ibm.team.filesystem.client.workitems.IFileSystemWorkItemManager;
import com.ibm.team.links.common.ILink;
import com.ibm.team.links.common.ILinkHandle;
import com.ibm.team.repository.client.ITeamRepository;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.scm.client.IWorkspaceConnection;
import com.ibm.team.scm.common.IChangeSetHandle;
import com.ibm.team.scm.common.dto.IChangeSetLinkSummary;
import com.ibm.team.scm.common.links.ChangeSetLinks;
import com.ibm.team.scm.common.providers.ProviderFactory;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.SubMonitor;

/**
 * Removes work item change set links
 * 
 */
public class DefaultWorkItemsLinksRemover implements IWorkItemsLinksRemover {

	@Override
	public void removeWorkItemLinks(final IWorkspaceConnection connection, final List<IChangeSetHandle> changeSetHandles,
			final IProgressMonitor monitor) throws TeamRepositoryException {
		final ITeamRepository repo = connection.teamRepository();
		final IFileSystemWorkItemManager manager = (IFileSystemWorkItemManager) repo
				.getClientLibrary(IFileSystemWorkItemManager.class);
		final ProviderFactory providerFactory = (ProviderFactory) repo.getClientLibrary(ProviderFactory.class);

		// Collect the links of the change sets
		final List<ILinkHandle> linkHandles = new ArrayList<ILinkHandle>();

		// The progress monitor is split by the number of change sets. An empty change set list
		// yields no summaries and so no links.
		List<IChangeSetLinkSummary> changeSetLinkSummaries = providerFactory.getScmProvider().getChangeSetLinkSummary(changeSetHandles,
				SubMonitor.convert(monitor, changeSetHandles.size()));
		for (IChangeSetLinkSummary summary : changeSetLinkSummaries) {
			linkHandles.addAll(summary.getLinks());
		}

		// ChangeSetLinks.filter works on full ILink items, so the collected handles are resolved
		// to complete items first.
		List<ILink> links = repo.itemManager().fetchCompleteItems(linkHandles, 0,
				SubMonitor.convert(monitor, linkHandles.size()));

		links = ChangeSetLinks.filter(links, "com.ibm.team.filesystem.workitems.change_set");
		final int size = links.size();
		// The delete call is skipped when no fetched link matches the filter.
		if (size > 0) {
			manager.deleteLinks(links, SubMonitor.convert(monitor, size));
		}
	}
}
