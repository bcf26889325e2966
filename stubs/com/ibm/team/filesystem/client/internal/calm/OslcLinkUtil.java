// Stand-in for the host platform: removes URI links of change sets and their back links in the work item's repository.
package com.ibm.team.filesystem.client.internal.calm;

import com.ibm.team.links.common.ILink;
import com.ibm.team.links.common.internal.Link;
import com.ibm.team.links.common.internal.UriReference;
import com.ibm.team.repository.client.ITeamRepository;
import com.ibm.team.repository.client.internal.TeamRepository;
import com.ibm.team.repository.common.Location;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.scm.common.IChangeSetHandle;

import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;

public class OslcLinkUtil {

	/** Deletes the work item repository's links from the URI back to the change set; fails when there is none. */
	public static void removeOslcCMBacklink(ITeamRepository sourceRepo, IChangeSetHandle changeSet, ITeamRepository workItemRepo, java.net.URI uri, IProgressMonitor monitor) throws TeamRepositoryException {
		UriReference source = new UriReference(uri);
		UriReference target = new UriReference(Location.namedLocation(changeSet, sourceRepo.getRepositoryURI()).toAbsoluteUri());
		boolean found = false;
		for (Link link : ((TeamRepository) workItemRepo).getItems(Link.class)) {
			if (source.equals(link.getSourceRef()) && target.equals(link.getTargetRef())) {
				((TeamRepository) workItemRepo).removeItem(link);
				found = true;
			}
		}
		if (!found) {
			throw new TeamRepositoryException("No back link from " + uri + " to " + target.createURI()); //$NON-NLS-1$ //$NON-NLS-2$
		}
	}

	/** Deletes the links from the repository's link table; one that is not there fails the call before any is deleted. */
	public static void deleteScmOslcLinks(ITeamRepository repo, List<ILink> links, IProgressMonitor monitor) throws TeamRepositoryException {
		for (ILink link : links) {
			if (((TeamRepository) repo).getItem(link) == null) {
				throw new TeamRepositoryException("No link " + link.getItemId()); //$NON-NLS-1$
			}
		}
		for (ILink link : links) {
			((TeamRepository) repo).removeItem(link);
		}
	}
}
