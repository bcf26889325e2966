// Stand-in for the host platform's workspace manager.
package com.ibm.team.scm.client.internal;

import com.ibm.team.links.client.ILinkManager;
import com.ibm.team.links.client.internal.LinkManager;
import com.ibm.team.links.common.ILink;
import com.ibm.team.links.common.IReference;
import com.ibm.team.links.common.internal.ItemReference;
import com.ibm.team.links.common.internal.Link;
import com.ibm.team.links.common.internal.UriReference;
import com.ibm.team.repository.client.internal.TeamRepository;
import com.ibm.team.repository.common.Location;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.common.UUID;
import com.ibm.team.scm.client.IWorkspaceConnection;
import com.ibm.team.scm.client.IWorkspaceManager;
import com.ibm.team.scm.common.IChangeSetHandle;
import com.ibm.team.scm.common.IWorkspace;
import com.ibm.team.scm.common.IWorkspaceHandle;
import com.ibm.team.scm.common.internal.ChangeSet;
import com.ibm.team.scm.common.internal.Workspace;
import com.ibm.team.scm.common.internal.dto.CreateLinksResult;

import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;

public class WorkspaceManager implements IWorkspaceManager {

	private final TeamRepository repo;

	public WorkspaceManager(TeamRepository repo) {
		this.repo = repo;
	}

	public IWorkspaceConnection getWorkspaceConnection(IWorkspaceHandle workspace, IProgressMonitor monitor) throws TeamRepositoryException {
		return new WorkspaceConnection(repo, (Workspace) repo.itemManager().fetchCompleteItem(workspace, 0, monitor));
	}

	/**
	 * Links the change set to each target URI with a link of the type, kept in this repository's
	 * link table with its comment and extra info; a link that is there already is not made again.
	 * With a workspace, only a change set of that workspace gets links. With backlinks, the
	 * repository named by a link's extra info (ChangeSetLinks.serializeExtraInfo) gets a link of the
	 * same type from the target back to the change set's URI.
	 */
	public CreateLinksResult createLinks(String linkTypeId, IWorkspace workspace, IChangeSetHandle changeSet, List<java.net.URI> targets, List<String> comments, List<String> extraInfos, Object unused, boolean backlinks, boolean unused2, IProgressMonitor monitor) throws TeamRepositoryException {
		repo.itemManager().fetchCompleteItem(changeSet, 0, monitor);
		CreateLinksResult result = new CreateLinksResult();
		if (workspace != null && ((Workspace) repo.itemManager().fetchCompleteItem(workspace, 0, monitor)).componentOf(changeSet) == null) {
			return result;
		}
		ItemReference source = new ItemReference(changeSet);
		for (int i = 0; i < targets.size(); i++) {
			UriReference target = new UriReference(targets.get(i));
			List<ILink> present = ((LinkManager) repo.getClientLibrary(ILinkManager.class)).find(new String[] { linkTypeId }, new IReference[] { target }, true);
			present.removeIf(link -> !source.equals(link.getSourceRef()));
			if (!present.isEmpty()) {
				result.getLinksAlreadyPresent().add(present.get(0));
				continue;
			}
			Link link = new Link(linkTypeId, source, target);
			link.comment = comments.get(i);
			link.extraInfo = extraInfos.get(i);
			result.getLinksAdded().add(repo.addItem(link));
			if (backlinks) {
				TeamRepository targetRepo = TeamRepository.byId(UUID.valueOf(link.extraInfo.substring(link.extraInfo.lastIndexOf('#') + 1)));
				if (targetRepo == null) {
					throw new TeamRepositoryException("No repository for the back link: " + link.extraInfo); //$NON-NLS-1$
				}
				targetRepo.addItem(new Link(linkTypeId, target, new UriReference(Location.namedLocation(changeSet, repo.getRepositoryURI()).toAbsoluteUri())));
			}
		}
		return result;
	}

	public void setComment(IChangeSetHandle changeSet, String comment, IProgressMonitor monitor) throws TeamRepositoryException {
		((ChangeSet) repo.itemManager().fetchCompleteItem(changeSet, 0, monitor)).setComment(comment);
	}
}
