// Stand-in for the host platform: gives the change set link summaries from the repository's link table.
package com.ibm.team.scm.client.internal;

import com.ibm.team.links.common.ILinkHandle;
import com.ibm.team.links.common.internal.ItemReference;
import com.ibm.team.links.common.internal.Link;
import com.ibm.team.repository.client.ITeamRepository;
import com.ibm.team.repository.client.internal.TeamRepository;
import com.ibm.team.scm.common.IChangeSetHandle;
import com.ibm.team.scm.common.dto.IChangeSetLinkSummary;
import com.ibm.team.scm.common.providers.ProviderFactory;

import java.util.ArrayList;
import java.util.List;

public class ClientProviderFactory implements ProviderFactory {

	private final TeamRepository repo;
	private ProcessClientProvider processProvider;

	public ClientProviderFactory(ITeamRepository repo) {
		this.repo = (TeamRepository) repo;
	}

	public void setProcessProvider(ProcessClientProvider provider) {
		this.processProvider = provider;
	}

	/** One summary per change set, holding every link whose source is that change set. */
	public ScmProvider getScmProvider() {
		return (changeSets, monitor) -> {
			List<IChangeSetLinkSummary> summaries = new ArrayList<IChangeSetLinkSummary>();
			for (IChangeSetHandle changeSet : changeSets) {
				final List<ILinkHandle> links = new ArrayList<ILinkHandle>();
				ItemReference source = new ItemReference(changeSet);
				for (Link link : repo.getItems(Link.class)) {
					if (source.equals(link.getSourceRef())) {
						links.add(link);
					}
				}
				summaries.add(() -> links);
			}
			return summaries;
		};
	}
}
