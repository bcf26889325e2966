// Stand-in for the host platform: brings the shares of sandboxes up to date with the files on disk.
package com.ibm.team.filesystem.client.internal.operations;

import com.ibm.team.filesystem.client.ISandbox;
import com.ibm.team.filesystem.client.internal.utils.ConfigurationFacade;
import com.ibm.team.repository.common.TeamRepositoryException;

import org.eclipse.core.runtime.IProgressMonitor;

public interface IFilesystemRefresher {

	/** Refreshes the sandbox's shares of the configuration. */
	void refresh(ISandbox sandbox, ConfigurationFacade configuration, IProgressMonitor monitor) throws TeamRepositoryException;
}
