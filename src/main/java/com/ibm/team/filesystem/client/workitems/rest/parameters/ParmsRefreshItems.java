/*
 * REST parameter listing work item ids to refresh within one repository. Validation only requires
 * the repository URL and the id array to be present.
 */
package com.ibm.team.filesystem.client.workitems.rest.parameters;

import com.ibm.team.filesystem.client.internal.rest.IValidatingParameterWrapper;
import com.ibm.team.filesystem.client.internal.rest.ParmValidation;

/**
 * Parameters naming the work items of a repository to refresh.
 */
public class ParmsRefreshItems implements IValidatingParameterWrapper {
    public String repositoryUrl;
    /**
     * Individual ids in the array are not checked. ParmsPostDeliverAndResolve, by contrast,
     * validates each of its work item entries.
     */
    public String[] workItemIds;

    /**
     * {@inheritDoc}
     * 
     * @see com.ibm.team.filesystem.client.internal.rest.IValidatingParameterWrapper#validate(java.lang.String,
     *      java.lang.Object[])
     */
    @Override
    public void validate(String requestInfo, Object... parameterName) {
        ParmValidation.requiredValue(repositoryUrl, requestInfo, parameterName, "repositoryUrl");
        ParmValidation.requiredArray(workItemIds, requestInfo, parameterName, "workItemIds");
    }
}
