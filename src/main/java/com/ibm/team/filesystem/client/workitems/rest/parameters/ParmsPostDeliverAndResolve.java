/*
 * REST parameters for delivering change sets from a source workspace to a target workspace and
 * resolving the given work items. The request can also carry an optional review and optional
 * dilemma handlers. validate checks the required fields and validates each nested parameter that
 * is present. It rejects unsupported combinations. It also writes defaults into fields in place:
 * an empty work item comment and resolve set to true. Code reading those fields therefore sees the
 * defaults only after validate has run.
 */
package com.ibm.team.filesystem.client.workitems.rest.parameters;

import com.ibm.team.filesystem.client.internal.rest.IValidatingParameterWrapper;
import com.ibm.team.filesystem.client.internal.rest.ParmValidation;
import com.ibm.team.filesystem.client.rest.parameters.ParmsContributorList;
import com.ibm.team.filesystem.client.rest.parameters.ParmsDeliverDilemmaHandler;
import com.ibm.team.filesystem.client.rest.parameters.ParmsOutOfSyncInstructions;
import com.ibm.team.filesystem.client.rest.parameters.ParmsPendingChangesDilemmaHandler;
import com.ibm.team.filesystem.client.rest.parameters.ParmsPreOperationRefresh;
import com.ibm.team.filesystem.client.rest.parameters.ParmsSandboxUpdateDilemmaHandler;
import com.ibm.team.filesystem.client.rest.parameters.ParmsUpdateDilemmaHandler;
import com.ibm.team.filesystem.client.rest.parameters.ParmsWorkspace;

public final class ParmsPostDeliverAndResolve implements IValidatingParameterWrapper {
    public String[] changeSets;
    public ParmsWorkspace source;
    public ParmsWorkspace target;
    public ParmsWorkItem[] workItemIds;
    public ParmsContributorList reviewers;
    public String workItemComment;
    public String approvalSubject;
    public ParmsPreOperationRefresh preOpRefresh;
    public ParmsOutOfSyncInstructions outOfSyncHandler;
    public ParmsDeliverDilemmaHandler deliverHandler;
    public ParmsPendingChangesDilemmaHandler pendingChangesHandler;
    public ParmsSandboxUpdateDilemmaHandler sandboxUpdateDilemmaHandler;
    public ParmsUpdateDilemmaHandler updateDilemmaHandler;
    public ParmsWorkItemDilemmaHandler workItemHandler;
    public Boolean shouldResolve;
    /**
     * When supplied, the due date must be greater than zero. A null value passes validation.
     */
    public Long dueDate;

    /**
     * {@inheritDoc}
     * 
     * @see com.ibm.team.filesystem.client.internal.rest.IValidatingParameterWrapper#validate(java.lang.String, java.lang.Object[])
     */
    @Override
    public void validate(String requestInfo, Object... parameterName) {
        ParmValidation.requiredValue(source, requestInfo, parameterName, "source");
        ParmValidation.requiredValue(target, requestInfo, parameterName, "target");
        ParmValidation.requiredArray(changeSets, requestInfo, parameterName, "changeSets");
        ParmValidation.requiredArray(workItemIds, requestInfo, parameterName, "workItemIds");
        // A missing comment becomes the empty string, so later readers of workItemComment never
        // get null.
        if (workItemComment == null)
            workItemComment = ""; //$NON-NLS-1$
        // Each work item entry runs its own check, which requires both a repository URI and an id.
        for (int i = 0; i < workItemIds.length; i++) {
            workItemIds[i].validate(requestInfo, parameterName, "workItemIds"); //$NON-NLS-1$
        }
        source.validate(requestInfo, parameterName, "source"); //$NON-NLS-1$
        target.validate(requestInfo, parameterName, "target"); //$NON-NLS-1$

        // The comparison ignores case, so repository URLs that differ only in letter case pass.
        // Source and target on different repositories are rejected.
        if (!source.repositoryUrl.equalsIgnoreCase(target.repositoryUrl)) {
            throw new IllegalArgumentException("Distributed flow not supported with deliver and resolve."); //$NON-NLS-1$
        }

        // Reviewers are optional here; when given, the subject must be present and not empty.
        if (reviewers != null) {
            reviewers.validate(requestInfo, parameterName, "reviewers"); //$NON-NLS-1$
            // Reviewers are optional, but supplying them makes the approval subject required. The
            // length check that follows also rejects an empty subject.
            ParmValidation.requiredValue(approvalSubject, requestInfo, parameterName, "approvalSubject"); //$NON-NLS-1$
            if (approvalSubject.length() == 0) {
                throw new IllegalArgumentException("Review subject cannot be zero length when adding a review."); //$NON-NLS-1$
            }
        }
        // Rejects an empty change set array, for example changeSets = new String[0].
        if (changeSets.length < 1) {
            throw new IllegalArgumentException("At least one change set needs to be set for review."); //$NON-NLS-1$
        }
        
        // Each handler, and the pre-operation refresh, is optional. Only those supplied are
        // validated, and absent ones stay null.
        if(deliverHandler != null){
            deliverHandler.validate(requestInfo, parameterName, "deliverHandler"); //$NON-NLS-1$
        }
        
        if (outOfSyncHandler != null) {
            outOfSyncHandler.validate(requestInfo, parameterName, "outOfSyncHandler"); //$NON-NLS-1$
        }
        if (pendingChangesHandler != null) {
            pendingChangesHandler.validate(requestInfo, parameterName, "pendingChangesHandler"); //$NON-NLS-1$
        }
        
        if (sandboxUpdateDilemmaHandler != null) {
            sandboxUpdateDilemmaHandler.validate(requestInfo, parameterName, "sandboxUpdateDilemmaHandler"); //$NON-NLS-1$
        }
        
        if (updateDilemmaHandler != null) {
            updateDilemmaHandler.validate(requestInfo, parameterName, "updateDilemmaHandler"); //$NON-NLS-1$
        }
        
        if (preOpRefresh != null) {
            preOpRefresh.validate(requestInfo, parameterName, "preOpRefresh"); //$NON-NLS-1$
        }
        // If the caller omits the flag, the work items are resolved by default.
        if (shouldResolve == null) {
            shouldResolve = Boolean.TRUE;
        }
        // Zero and negative values are rejected. For example, dueDate = 0 throws and dueDate = 1
        // passes. A null value skips the check.
        if (dueDate != null && dueDate <= 0) {
        	throw new IllegalArgumentException("The given due date value must be a positive value."); //$NON-NLS-1$
        }
    }
}
