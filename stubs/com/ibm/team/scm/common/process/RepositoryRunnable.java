// Stand-in for the host platform: only what this plug-in calls.
package com.ibm.team.scm.common.process;

import com.ibm.team.repository.common.TeamRepositoryException;
import org.eclipse.core.runtime.IProgressMonitor;

public interface RepositoryRunnable {

	Object run(IProgressMonitor monitor) throws TeamRepositoryException;
}
