// Stand-in for the host platform: only what this plug-in calls.
package com.ibm.team.filesystem.client.internal.rest;

import com.ibm.team.filesystem.client.FileSystemClientException;
import com.ibm.team.repository.client.ITeamRepository;
import com.ibm.team.repository.client.internal.TeamRepository;
import com.ibm.team.repository.common.IItemType;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.common.UUID;
import com.ibm.team.scm.common.IChangeSet;
import com.ibm.team.scm.common.IChangeSetHandle;
import java.util.ArrayList;
import java.util.List;

public class CommonUtil {

	public static ITeamRepository getTeamRepository(String repositoryUrl) throws TeamRepositoryException {
		ITeamRepository repo = TeamRepository.byUri(repositoryUrl);
		if (repo == null) {
			throw new TeamRepositoryException("No repository at " + repositoryUrl); //$NON-NLS-1$
		}
		return repo;
	}

	@SuppressWarnings("unchecked")
	public static <T> List<T> createHandles(IItemType itemType, String repositoryUrl, String[] itemIds) {
		ITeamRepository repo = TeamRepository.byUri(repositoryUrl);
		List<T> handles = new ArrayList<T>();
		for (String itemId : itemIds) {
			handles.add((T) itemType.createItemHandle(repo, UUID.valueOf(itemId), null));
		}
		return handles;
	}

	public static IChangeSetHandle createChangeSetHandle(ITeamRepository repo, String changeSetItemId) {
		return (IChangeSetHandle) IChangeSet.ITEM_TYPE.createItemHandle(repo, UUID.valueOf(changeSetItemId), null);
	}

	public static String getErrorMessage(FileSystemClientException e) {
		return e.getMessage();
	}
}
