package com.ibm.team.filesystem.client.workitems.rest.parameters;

import com.ibm.team.filesystem.client.internal.rest.IValidatingParameterWrapper;
import com.ibm.team.filesystem.client.internal.rest.ParmValidation;
import com.ibm.team.filesystem.client.rest.parameters.ParmsChangeSet;

/**
 * Request parameters for searching the work item hierarchy from seed work items and change sets.
 */
public class ParmsWorkItemHierarchy implements IValidatingParameterWrapper
{
	/**
	 * repositoryUrl: (required) URL such as "https://example.com:9443/ccm"
	 */
	public String repositoryUrl;

	/**
	 * searchDepth defines how much to search: this is a bitmask enumeration value:
	 * Value  name        	function
	 * -----  ----        	--------
	 *     0 : None   	(only display the seed work item and changesets)
	 *   0x1 : Descendants	(search hierarchically below the seeds)
	 *   0x2 : Ancestors	(search hierarchically above the seeds)
	 *   0x3 : Both Descendants and Ancestors (search hierarchically below and above the seeds)
	 */
	public int searchDepth = 0;
	
	/**
	 * The list of ids of the work items to seed the search.
	 * This list can be empty if the change set list is not empty.
	 */
	public ParmsWorkItem[] workItems;
	
	/**
	 * The list of ids of the change sets to seed the search.
	 * This list can be empty if the work item list is not empty.
	 */
	public ParmsChangeSet[] changeSets;

	/**
	 * Only repositoryUrl is enforced. The rule that one of the seed lists must be non-empty, and
	 * the searchDepth values, are not checked here.
	 */
	public void validate(String requestName, Object... path) {
		ParmValidation.requiredValue(repositoryUrl, requestName, path,  "repositoryUrl");
	}
	
}
