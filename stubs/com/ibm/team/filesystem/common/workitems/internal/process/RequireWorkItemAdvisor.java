// Stand-in for the host platform: only what this plug-in calls.
package com.ibm.team.filesystem.common.workitems.internal.process;

import com.ibm.team.process.common.IProcessConfigurationElement;
import com.ibm.team.process.common.advice.AdvisableOperation;
import com.ibm.team.process.common.advice.IAdvisorInfoCollector;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.scm.common.providers.ProviderFactory;
import org.eclipse.core.runtime.IProgressMonitor;

public class RequireWorkItemAdvisor {

	public RequireWorkItemAdvisor(ProviderFactory providerFactory) {
	}

	public void run(AdvisableOperation operation, IProcessConfigurationElement configuration, IAdvisorInfoCollector collector, IProgressMonitor monitor) throws TeamRepositoryException {
		throw new UnsupportedOperationException("stand-in: not yet"); //$NON-NLS-1$
	}
}
