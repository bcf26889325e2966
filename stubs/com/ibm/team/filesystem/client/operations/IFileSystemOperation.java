// Stand-in for the host platform: only what this plug-in calls.
package com.ibm.team.filesystem.client.operations;

import com.ibm.team.repository.common.TeamRepositoryException;
import org.eclipse.core.runtime.IProgressMonitor;

public interface IFileSystemOperation {

	void run(IProgressMonitor monitor) throws TeamRepositoryException;
}
