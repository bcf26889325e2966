/*
 * REST parameter that names change sets by id together with a source workspace. Validation only
 * checks that both values are present.
 */
package com.ibm.team.filesystem.client.workitems.rest.parameters;

import com.ibm.team.filesystem.client.internal.rest.IValidatingParameterWrapper;
import com.ibm.team.filesystem.client.internal.rest.ParmValidation;
import com.ibm.team.filesystem.client.rest.parameters.ParmsWorkspace;

public class ParmsChangeSetsToSource implements IValidatingParameterWrapper {
    public String[] changeSetIds;
    public ParmsWorkspace source;

    /**
     * {@inheritDoc}
     * 
     * @see com.ibm.team.filesystem.client.internal.rest.IValidatingParameterWrapper#validate(java.lang.String,
     *      java.lang.Object[])
     */
    @Override
    public void validate(String requestInfo, Object... parameterName) {
        // Only presence is checked here. The nested workspace's own validate is not called, unlike
        // in ParmsPostDeliverAndResolve.
        ParmValidation.requiredValue(source, requestInfo, parameterName, "source");
        ParmValidation.requiredArray(changeSetIds, requestInfo, parameterName, "changeSetIds");
    }
}
