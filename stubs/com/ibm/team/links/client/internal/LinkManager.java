// Stand-in for the host platform's link manager: queries the repository's link table.
package com.ibm.team.links.client.internal;

import com.ibm.team.links.client.ILinkManager;
import com.ibm.team.links.common.ILink;
import com.ibm.team.links.common.ILinkCollection;
import com.ibm.team.links.common.ILinkQueryPage;
import com.ibm.team.links.common.IReference;
import com.ibm.team.links.common.internal.Link;
import com.ibm.team.repository.client.internal.TeamRepository;
import com.ibm.team.repository.common.TeamRepositoryException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;

public class LinkManager implements ILinkManager {

	private final TeamRepository repo;

	public LinkManager(TeamRepository repo) {
		this.repo = repo;
	}

	/** The links of the given types whose target (or source) is one of the given references. */
	public List<ILink> find(String[] linkTypeIds, IReference[] refs, boolean byTarget) {
		List<String> types = Arrays.asList(linkTypeIds);
		List<IReference> wanted = Arrays.asList(refs);
		List<ILink> found = new ArrayList<ILink>();
		for (Link link : repo.getItems(Link.class)) {
			if (types.contains(link.getLinkTypeId()) && wanted.contains(byTarget ? link.getTargetRef() : link.getSourceRef())) {
				found.add(link);
			}
		}
		return found;
	}

	/**
	 * Unlike the platform's link manager, which queries the server, this filters the local link
	 * table, ignores the monitor and returns every match in one page.
	 */
	public ILinkQueryPage findLinksByTarget(String[] linkTypeIds, IReference[] targets, IProgressMonitor monitor) throws TeamRepositoryException {
		return page(find(linkTypeIds, targets, true));
	}

	public ILinkQueryPage findLinksBySource(String[] linkTypeIds, IReference[] sources, IProgressMonitor monitor) throws TeamRepositoryException {
		return page(find(linkTypeIds, sources, false));
	}

	/** Saved links are kept in the local link table. */
	public void applySavedLinks(List<ILink> links) throws TeamRepositoryException {
		for (ILink link : links) {
			repo.addItem((Link) link);
		}
	}

	/** Deleted links leave the local link table. */
	public void applyDeletedLinks(List<ILink> links) throws TeamRepositoryException {
		for (ILink link : links) {
			repo.removeItem(link);
		}
	}

	private static ILinkQueryPage page(final List<ILink> links) {
		final ILinkCollection collection = new ILinkCollection() {
			public Iterator<ILink> iterator() {
				return links.iterator();
			}

			public int size() {
				return links.size();
			}
		};
		return () -> collection;
	}
}
