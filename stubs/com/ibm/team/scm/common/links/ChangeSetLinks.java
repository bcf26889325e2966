// Stand-in for the host platform: only what this plug-in calls.
package com.ibm.team.scm.common.links;

import com.ibm.team.links.common.ILink;
import com.ibm.team.links.common.ILinkHandle;
import com.ibm.team.links.common.internal.Link;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.common.UUID;
import com.ibm.team.scm.common.IChangeSetHandle;
import com.ibm.team.scm.common.providers.ProviderFactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;

public class ChangeSetLinks {

	public static List<ILink> filter(List<ILink> links, String linkTypeId) {
		List<ILink> kept = new ArrayList<ILink>();
		for (ILink link : links) {
			if (link != null && ((Link) link).getLinkTypeId().equals(linkTypeId)) {
				kept.add(link);
			}
		}
		return kept;
	}

	public static List<ILink> findLinks(ProviderFactory providerFactory, IChangeSetHandle changeSet, String[] linkTypeIds, IProgressMonitor monitor) throws TeamRepositoryException {
		List<String> types = Arrays.asList(linkTypeIds);
		List<ILink> found = new ArrayList<ILink>();
		for (ILinkHandle link : providerFactory.getScmProvider().getChangeSetLinkSummary(Collections.singletonList(changeSet), monitor).get(0).getLinks()) {
			if (types.contains(((Link) link).getLinkTypeId())) {
				found.add((ILink) link);
			}
		}
		return found;
	}

	public static String serializeExtraInfo(String repositoryUri, UUID repositoryId) {
		return repositoryUri + "#" + repositoryId.getUuidValue(); //$NON-NLS-1$
	}
}
