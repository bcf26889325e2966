// Stand-in for the host platform: only what this plug-in calls.
package com.ibm.team.scm.common.links;

import com.ibm.team.links.common.ILink;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.common.UUID;
import com.ibm.team.scm.common.IChangeSetHandle;
import com.ibm.team.scm.common.providers.ProviderFactory;
import java.util.List;
import org.eclipse.core.runtime.IProgressMonitor;

public class ChangeSetLinks {

	public static List<ILink> filter(List<ILink> links, String linkTypeId) {
		throw new UnsupportedOperationException("stand-in: not yet"); //$NON-NLS-1$
	}

	public static List<ILink> findLinks(ProviderFactory providerFactory, IChangeSetHandle changeSet, String[] linkTypeIds, IProgressMonitor monitor) throws TeamRepositoryException {
		throw new UnsupportedOperationException("stand-in: not yet"); //$NON-NLS-1$
	}

	public static String serializeExtraInfo(String repositoryUri, UUID repositoryId) {
		throw new UnsupportedOperationException("stand-in: not yet"); //$NON-NLS-1$
	}
}
