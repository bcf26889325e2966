/*
 * Carries the request fields for combining change sets in a workspace and checks them before use.
 * validate confirms that the workspace and the id array are present, requires at least two ids,
 * checks the optional work item and out-of-sync instructions only when they are set, and replaces
 * a null comment with an empty string. getChangeSetHandles reads the workspace, so it relies on
 * validate having passed first.
 */
package com.ibm.team.filesystem.client.workitems.rest.parameters;

import com.ibm.team.filesystem.client.internal.rest.CommonUtil;
import com.ibm.team.filesystem.client.internal.rest.IValidatingParameterWrapper;
import com.ibm.team.filesystem.client.internal.rest.ParmValidation;
import com.ibm.team.filesystem.client.rest.parameters.ParmsOutOfSyncInstructions;
import com.ibm.team.filesystem.client.rest.parameters.ParmsWorkspace;
import com.ibm.team.scm.common.IChangeSet;
import com.ibm.team.scm.common.IChangeSetHandle;

import java.util.List;

public class ParmsCombineChangeSets implements IValidatingParameterWrapper { 

	public ParmsWorkspace workspace;

	public String[] changeSetItemIds;

	public ParmsWorkItem workItem;

	public boolean isDiscardOldChangeSets = false;

	public boolean isRemoveOldChangeSets;

	public String comment;

	public ParmsOutOfSyncInstructions outOfSyncInstructions;
	
	public List<IChangeSetHandle> getChangeSetHandles()
	{
		// Builds one handle per id using the workspace's repository URL, so every id is taken to
		// be in that repository.
		return CommonUtil.createHandles(IChangeSet.ITEM_TYPE, workspace.repositoryUrl, changeSetItemIds);
	}

	
	@Override
	public void validate(String requestName, Object... parameterName) {
		
		ParmValidation.requiredValue(workspace, requestName, parameterName, "workspace");
		workspace.validate(requestName, parameterName, "workspace");
		
		ParmValidation.requiredArray(changeSetItemIds, requestName, parameterName, "changeSets");
		
		if( workItem != null )
		{
			workItem.validate(requestName, parameterName,  "workitem");
		}
		
		if (comment == null) comment = "";
		
		// A single id is rejected because there is nothing to combine it with, while two or three
		// ids pass.
		if( changeSetItemIds.length < 2 )
		{
			throw new IllegalArgumentException("At least two change sets need to be specified for combine.");
		}
		
		if( outOfSyncInstructions != null )
		{
			outOfSyncInstructions.validate(requestName, parameterName,"outOfSyncInstructions" );
		}
		
	}
	
}
