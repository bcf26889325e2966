/*
 * Client-side advisor that acts only on deliver operations: it builds a provider factory for the
 * source workspace's repository and passes the check, with the same arguments, to the common
 * advisor of the same simple name. When the destination workspace belongs to a different
 * repository, the factory's process provider is switched to one for that repository.
 */
package com.ibm.team.filesystem.client.workitems.internal.advisors;

import com.ibm.team.process.common.IProcessConfigurationElement;
import com.ibm.team.process.common.advice.AdvisableOperation;
import com.ibm.team.process.common.advice.IAdvisorInfoCollector;
import com.ibm.team.process.common.advice.runtime.IOperationAdvisor;
import com.ibm.team.repository.client.ITeamRepository;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.scm.client.internal.ClientProviderFactory;
import com.ibm.team.scm.client.internal.ProcessClientProvider;
import com.ibm.team.scm.common.process.DeliverOperationData;

import org.eclipse.core.runtime.IProgressMonitor;

public class RequireWorkItemAdvisor implements IOperationAdvisor {

	@Override
	public void run(final AdvisableOperation operation,
			IProcessConfigurationElement advisorConfiguration,
			IAdvisorInfoCollector advisorInfoCollector, IProgressMonitor monitor)
			throws TeamRepositoryException {
		final Object opData = operation.getOperationData();
		// Any other operation gets no advice, and this check also keeps the cast below from
		// failing.
		if(!(opData instanceof DeliverOperationData)) {
			return;
		}
		DeliverOperationData data = (DeliverOperationData)opData;
		ITeamRepository sourceTeamRepository = (ITeamRepository) data.getSourceWorkspace().getOrigin();
		ITeamRepository destTeamRepository = (ITeamRepository) data.getDestWorkspace().getOrigin();
		final ClientProviderFactory providerFactory = new ClientProviderFactory(sourceTeamRepository);
		// A null destination origin, or one with the source's id, keeps the factory's default
		// process provider. Repositories are matched by id, not by object identity.
		if(destTeamRepository != null && !destTeamRepository.getId().equals(sourceTeamRepository.getId())) {
			providerFactory.setProcessProvider(new ProcessClientProvider(destTeamRepository));
		}
		// A new delegate is built on each call, so nothing carries over between runs, and it
		// reports through the caller's collector.
		com.ibm.team.filesystem.common.workitems.internal.process.RequireWorkItemAdvisor implementation = new com.ibm.team.filesystem.common.workitems.internal.process.RequireWorkItemAdvisor(providerFactory);
		implementation.run(operation, advisorConfiguration, advisorInfoCollector, monitor);
	}
}
