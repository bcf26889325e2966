// Stand-in for the host platform: only what this plug-in calls.
package com.ibm.team.filesystem.client.internal.rest;

import com.ibm.team.filesystem.client.FileSystemClientException;
import com.ibm.team.repository.client.ITeamRepository;
import com.ibm.team.repository.common.IItemType;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.scm.common.IChangeSetHandle;
import java.util.List;

public class CommonUtil {

	public static ITeamRepository getTeamRepository(String repositoryUrl) throws TeamRepositoryException {
		throw new UnsupportedOperationException("stand-in: not yet"); //$NON-NLS-1$
	}

	public static <T> List<T> createHandles(IItemType itemType, String repositoryUrl, String[] itemIds) {
		throw new UnsupportedOperationException("stand-in: not yet"); //$NON-NLS-1$
	}

	public static IChangeSetHandle createChangeSetHandle(ITeamRepository repo, String changeSetItemId) {
		throw new UnsupportedOperationException("stand-in: not yet"); //$NON-NLS-1$
	}

	public static String getErrorMessage(FileSystemClientException e) {
		throw new UnsupportedOperationException("stand-in: not yet"); //$NON-NLS-1$
	}
}
