/*
 * Carries the request fields for duplicating a change set in a workspace and checks them before
 * use. The fields match the combine parameters, and only the count rule differs: exactly one
 * change set id is allowed. validate also replaces a null comment with an empty string, and it
 * checks the optional work item and out-of-sync instructions only when they are present.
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

public class ParmsDuplicateChangeSet implements IValidatingParameterWrapper
{ 

	public ParmsWorkspace workspace;

	public String[] changeSetItemIds;

	public ParmsWorkItem workItem;

	public boolean isDiscardOldChangeSets = false;

	public boolean isRemoveOldChangeSets;

	public String comment;

	public ParmsOutOfSyncInstructions outOfSyncInstructions;
	
	public List<IChangeSetHandle> getChangeSetHandles()
	{
		// Resolves each id against the workspace's repository URL. After a successful validation
		// this list holds exactly one handle.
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
		
		// Both zero ids and two ids fail here. Only an array of length one passes.
		if( changeSetItemIds.length != 1 )
		{
			throw new IllegalArgumentException("Exactly one change set needs to be specified for duplicate.");
		}
		
		if( outOfSyncInstructions != null )
		{
			outOfSyncInstructions.validate(requestName, parameterName,"outOfSyncInstructions" );
		}
	}
}
