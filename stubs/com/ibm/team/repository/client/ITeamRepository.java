// Stand-in for the host platform: only what this plug-in calls.
package com.ibm.team.repository.client;

import com.ibm.team.repository.common.IContributor;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.common.UUID;
import org.eclipse.core.runtime.IProgressMonitor;

public interface ITeamRepository {

	Object getClientLibrary(Class<?> libraryClass);

	IItemManager itemManager();

	UUID getId();

	String getRepositoryURI();

	boolean loggedIn();

	void login(IProgressMonitor monitor) throws TeamRepositoryException;

	IContributor loggedInContributor();
}
