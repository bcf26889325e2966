/*
 * Carries and validates a request to submit change sets for review against work items. validate
 * first checks the required fields. It then checks each work item and change set entry and
 * collects their repository URLs into a set, so entries spread across more than one repository are
 * rejected. Next it enforces a non-empty reviewer list, subject, change set list and work item
 * list, and it validates the optional handlers only when they are present. It also fills in
 * defaults for the comment and the two Boolean flags, so callers can read them after validation
 * without null checks.
 */
package com.ibm.team.filesystem.client.workitems.rest.parameters;

import com.ibm.team.filesystem.client.internal.rest.IValidatingParameterWrapper;
import com.ibm.team.filesystem.client.internal.rest.ParmValidation;
import com.ibm.team.filesystem.client.rest.parameters.ParmsContributorList;
import com.ibm.team.filesystem.client.rest.parameters.ParmsOutOfSyncInstructions;
import com.ibm.team.filesystem.client.rest.parameters.ParmsPendingChangesDilemmaHandler;
import com.ibm.team.filesystem.client.rest.parameters.ParmsPreOperationRefresh;
import com.ibm.team.filesystem.client.rest.parameters.ParmsSandboxUpdateDilemmaHandler;
import com.ibm.team.filesystem.client.rest.parameters.ParmsUpdateDilemmaHandler;

import java.util.Collection;
import java.util.HashSet;

public final class ParmsPostSubmitForReview implements IValidatingParameterWrapper
{
	public ParmsContributorList reviewers;
	
	public ParmsChangeSetsToSource[] changeSetsToReview;
	
	public ParmsWorkItem[] workItemIds;
	
	public Boolean suspendChangeSets;
	
	public String workItemComment;
	
	public String approvalSubject;
	
	public ParmsPreOperationRefresh preOpRefresh;
	
	public ParmsOutOfSyncInstructions outOfSyncInstructions;
	
	public ParmsPendingChangesDilemmaHandler pendingChangesHandler;
	
	public ParmsSandboxUpdateDilemmaHandler sandboxUpdateDilemmaHandler;
	
	public ParmsUpdateDilemmaHandler updateDilemmaHandler;
	
	public ParmsWorkItemDilemmaHandler workItemHandler;
	
	public Long dueDate;
	
	public String codeReviewTargetStreamId;
	
	public Boolean bUserSelectedWorkitem;

	public void validate(String requestName, Object... path)
	{
		ParmValidation.requiredValue(reviewers, requestName, path,     "reviewers");
		ParmValidation.requiredValue(approvalSubject, requestName, path, "approvalSubject");
		ParmValidation.requiredArray(workItemIds, requestName, path, "workItemIds");
		ParmValidation.requiredArray(changeSetsToReview, requestName, path, "changeSetsToReview");
		// A set drops duplicates, so entries that share a URL count once. For example, two work
		// items and three change sets on the same repository give a size of 1 and pass.
		Collection<String> repositoryUrls = new HashSet<String>();	
		
		for (int i = 0; i < workItemIds.length; i++){
			workItemIds[i].validate(requestName, path, "workItemIds");
			repositoryUrls.add(workItemIds[i].repositoryUri);
		}
		for (int i = 0; i < changeSetsToReview.length; i++){
			changeSetsToReview[i].validate(requestName, path, "changeSetsToReview");
			repositoryUrls.add(changeSetsToReview[i].source.repositoryUrl);
		}
		
		if(repositoryUrls.size() > 1){
			throw new IllegalArgumentException("Submit for review supports only one repository for work items and change sets.");						
		}
		
		
		if (workItemComment == null) workItemComment = ""; // Inherent default value
		reviewers.validate(requestName, path, "reviewers");
		
		// The reviewers object was validated on the line above before its id array is read here.
		// An empty array fails this check.
		if (reviewers.contributorItemIds.length < 1)
			throw new IllegalArgumentException("At least one reviewer is required.");
		
		// Only a length of zero is rejected, so a subject made only of spaces still passes.
		if (approvalSubject.length() == 0)
				throw new IllegalArgumentException("Review subject cannot be zero length when adding a review.");
		
		// An empty array gives the loops above nothing to do, which leaves the URL set at size 0.
		// That case is caught here and by the work item check below.
		if (changeSetsToReview.length < 1)
			throw new IllegalArgumentException("At least one change set needs to be set for review.");
		
		if (workItemIds.length < 1)
			throw new IllegalArgumentException("At least one work item needs to be set for review.");
		
		if( pendingChangesHandler != null )
		{
			pendingChangesHandler.validate(requestName, path, "pendingChangesHandler");
		}
		
		if( outOfSyncInstructions != null )
		{
			outOfSyncInstructions.validate(requestName, path, "outOfSyncInstructions");
		}
		
		if( sandboxUpdateDilemmaHandler != null )
		{
			sandboxUpdateDilemmaHandler.validate(requestName, path, "sandboxUpdateDilemmaHandler");
		}
		
		if( updateDilemmaHandler != null )
		{
			updateDilemmaHandler.validate(requestName, path, "updateDilemmaHandler");
		}
		
		if( preOpRefresh != null )
		{
			preOpRefresh.validate(requestName, path, "preOpRefresh");
		}
		
		
		// A missing value is read as false, so change sets are not suspended unless the request
		// asks for it.
		if (suspendChangeSets == null)
			suspendChangeSets = Boolean.FALSE;
		
		// If no value was supplied we assume the user did not select the workitem
		if (bUserSelectedWorkitem == null)
			bUserSelectedWorkitem = Boolean.FALSE;
		
		// Null means no due date and is accepted. Zero or a negative value such as -1 is rejected,
		// while 1 passes.
		if (dueDate != null && dueDate <=0)
			throw new IllegalArgumentException("The given due date value must be a positive value.");
	}
}
