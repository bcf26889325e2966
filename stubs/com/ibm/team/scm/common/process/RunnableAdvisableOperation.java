// Stand-in for the host platform: only what this plug-in calls.
package com.ibm.team.scm.common.process;

import com.ibm.team.process.common.advice.IOperationReport;
import com.ibm.team.repository.common.TeamRepositoryException;
import org.eclipse.core.runtime.IProgressMonitor;

public class RunnableAdvisableOperation {

	public void setIgnoredExceptions(boolean ignored) {
		throw new UnsupportedOperationException("stand-in: not yet"); //$NON-NLS-1$
	}

	public void setBlock(RepositoryRunnable block) {
		throw new UnsupportedOperationException("stand-in: not yet"); //$NON-NLS-1$
	}

	public IOperationReport processExec(IProgressMonitor monitor) throws TeamRepositoryException {
		throw new UnsupportedOperationException("stand-in: not yet"); //$NON-NLS-1$
	}
}
