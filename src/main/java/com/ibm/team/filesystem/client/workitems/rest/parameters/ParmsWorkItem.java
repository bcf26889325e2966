/*
 * REST parameter identifying a single work item by its id and repository URI. It can also turn
 * itself into a work item handle. validate requires both fields to be present. getWorkItem then
 * uses them to find the repository and look up the handle.
 */
package com.ibm.team.filesystem.client.workitems.rest.parameters;

import com.ibm.team.filesystem.client.internal.rest.CommonUtil;
import com.ibm.team.filesystem.client.internal.rest.IValidatingParameterWrapper;
import com.ibm.team.filesystem.client.internal.rest.ParmValidation;
import com.ibm.team.filesystem.client.workitems.internal.WorkItemUtils;
import com.ibm.team.repository.client.ITeamRepository;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.workitem.common.model.IWorkItemHandle;

import org.eclipse.core.runtime.IProgressMonitor;

public class ParmsWorkItem implements IValidatingParameterWrapper {
    public String workItemId;
    public String repositoryUri;

    /**
     * Leaves both fields null, so validate fails until workItemId and repositoryUri are set.
     */
    public ParmsWorkItem() {
        this(null, null);
    }

    public ParmsWorkItem(String workItemId, String repositoryUri) {
        this.workItemId = workItemId;
        this.repositoryUri = repositoryUri;
    }

    /**
     * {@inheritDoc}
     * 
     * @see com.ibm.team.filesystem.client.internal.rest.IValidatingParameterWrapper#validate(java.lang.String,
     *      java.lang.Object[])
     */
    @Override
    public void validate(String requestInfo, Object... parameterName) {
        ParmValidation.requiredValue(repositoryUri, requestInfo, parameterName, "repositoryUri");
        ParmValidation.requiredValue(workItemId, requestInfo, parameterName, "workItemId");
    }

    /**
     * Gets the team repository for repositoryUri through CommonUtil, then asks WorkItemUtils for
     * the handle of workItemId in that repository, passing the monitor along. Repository failures
     * propagate as TeamRepositoryException.
     */
    public IWorkItemHandle getWorkItem(IProgressMonitor monitor) throws TeamRepositoryException {
        ITeamRepository repo = CommonUtil.getTeamRepository(repositoryUri);
        return WorkItemUtils.getWorkItemHandle(repo, workItemId, monitor);
    }
}
