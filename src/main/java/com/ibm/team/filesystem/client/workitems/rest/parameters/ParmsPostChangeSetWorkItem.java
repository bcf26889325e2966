/*
 * REST parameter for posting a link between one change set and one work item. Validation requires
 * repositoryUrl, changeSetId and workItemItemId. wiRepositoryUrl and workspaceId are never
 * checked, so they may arrive null and later code has to allow for that.
 */
package com.ibm.team.filesystem.client.workitems.rest.parameters;

import com.ibm.team.filesystem.client.internal.rest.IValidatingParameterWrapper;
import com.ibm.team.filesystem.client.internal.rest.ParmValidation;

public final class ParmsPostChangeSetWorkItem implements IValidatingParameterWrapper {
    public String repositoryUrl;
    public String wiRepositoryUrl;
    public String changeSetId;
    public String workItemItemId;
    public String workspaceId;
    /**
     * {@inheritDoc}
     * 
     * @see com.ibm.team.filesystem.client.internal.rest.IValidatingParameterWrapper#validate(java.lang.String, java.lang.Object[])
     */
    @Override
    public void validate(String requestInfo, Object... parameterName) {
        ParmValidation.requiredValue(repositoryUrl, requestInfo, parameterName, "repositoryUrl");
        ParmValidation.requiredValue(changeSetId, requestInfo, parameterName, "changeSetId");
        ParmValidation.requiredValue(workItemItemId, requestInfo, parameterName, "workItemItemId");
    }
}
