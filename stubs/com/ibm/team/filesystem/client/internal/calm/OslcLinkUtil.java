// Stand-in for the host platform: only what this plug-in calls.
package com.ibm.team.filesystem.client.internal.calm;

import com.ibm.team.links.common.ILink;
import com.ibm.team.repository.client.ITeamRepository;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.scm.common.IChangeSetHandle;
import java.util.List;
import org.eclipse.core.runtime.IProgressMonitor;

public class OslcLinkUtil {

	public static void removeOslcCMBacklink(ITeamRepository sourceRepo, IChangeSetHandle changeSet, ITeamRepository workItemRepo, java.net.URI uri, IProgressMonitor monitor) throws TeamRepositoryException {
		throw new UnsupportedOperationException("stand-in: not yet"); //$NON-NLS-1$
	}

	public static void deleteScmOslcLinks(ITeamRepository repo, List<ILink> links, IProgressMonitor monitor) throws TeamRepositoryException {
		throw new UnsupportedOperationException("stand-in: not yet"); //$NON-NLS-1$
	}
}
