/*
 * Holds the repository URL and work item id used to look up a work item's code review target
 * stream. validate requires both values to be present and checks nothing about their form.
 */
package com.ibm.team.filesystem.client.workitems.rest.parameters;

import com.ibm.team.filesystem.client.internal.rest.IValidatingParameterWrapper;
import com.ibm.team.filesystem.client.internal.rest.ParmValidation;

public class ParmsGetCodeReviewTargetStream implements IValidatingParameterWrapper { 

	/** 
	 * repositoryUrl: (required) URL such as "https://example.com:9443/ccm"
	 */
	public String repositoryUrl;

	/** 
	 * The id of the work item.
	 */
	public String workItemId;

	@Override
	public void validate(String requestName, Object... path) {
		ParmValidation.requiredValue(repositoryUrl, requestName, path, "repositoryUrl");
		ParmValidation.requiredValue(workItemId, requestName, path, "workItemId");
	}
	
}
