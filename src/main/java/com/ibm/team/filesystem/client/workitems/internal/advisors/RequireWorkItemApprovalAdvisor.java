/*
 * Checks deliver operations by handing them to the shared work item approval advisor, built with
 * client-side services. Non-deliver operations return without recording anything. For a deliver,
 * the repository comes from the source workspace's origin. That repository supplies the work item
 * client library, the code review service, a provider factory and its id to the shared advisor.
 * The shared advisor then runs with the same operation, configuration, collector and monitor.
 */
package com.ibm.team.filesystem.client.workitems.internal.advisors;

import com.ibm.team.filesystem.reviews.common.ICodeReviewService;
import com.ibm.team.process.common.IProcessConfigurationElement;
import com.ibm.team.process.common.advice.AdvisableOperation;
import com.ibm.team.process.common.advice.IAdvisorInfoCollector;
import com.ibm.team.process.common.advice.runtime.IOperationAdvisor;
import com.ibm.team.repository.client.ITeamRepository;
import com.ibm.team.repository.client.util.IClientLibraryContext;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.scm.client.internal.ClientProviderFactory;
import com.ibm.team.scm.common.process.DeliverOperationData;
import com.ibm.team.workitem.common.IWorkItemCommon;

import org.eclipse.core.runtime.IProgressMonitor;

public class RequireWorkItemApprovalAdvisor implements IOperationAdvisor {

    public RequireWorkItemApprovalAdvisor() {
        super();
    }
    
    public void run(AdvisableOperation operation, IProcessConfigurationElement advisorConfiguration, IAdvisorInfoCollector collector, IProgressMonitor monitor) throws TeamRepositoryException {
        // Only deliver operations are checked
        final Object opData = operation.getOperationData();
        if (!(opData instanceof DeliverOperationData))
            return;
        
        final DeliverOperationData data = (DeliverOperationData)opData;
        // Assumes the source workspace's origin is an ITeamRepository; any other origin makes this
        // cast throw ClassCastException.
        final ITeamRepository repo = (ITeamRepository)data.getSourceWorkspace().getOrigin();
        
        IWorkItemCommon wiService = (IWorkItemCommon) repo.getClientLibrary(IWorkItemCommon.class);
        // The repository must also be an IClientLibraryContext to reach the code review service
        // interface, so this cast carries the same precondition.
        ICodeReviewService crService = (ICodeReviewService) ((IClientLibraryContext)repo).getServiceInterface(ICodeReviewService.class);
        
        // Run the shared implementation code
        com.ibm.team.filesystem.common.workitems.internal.process.RequireWorkItemApprovalAdvisor implementation = new com.ibm.team.filesystem.common.workitems.internal.process.RequireWorkItemApprovalAdvisor(
                new ClientProviderFactory(repo), repo.getId(), wiService, crService);
        implementation.run(operation, advisorConfiguration, collector, monitor);
    }
}
