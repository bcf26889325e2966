/*
 * Static helpers that edit and query work items through a repository's client libraries. They add
 * approvals and comments for a review request or hand reviewers to a code review, resolve and
 * comment on work items, fill in creator, owner and target defaults, and check whether a change
 * set links to a given work item. Methods that save connect a working copy through the
 * working-copy manager, change it, save it, and disconnect it in a finally block so the copy is
 * released even when a step throws. Progress is split with SubMonitor, with fixed shares per step
 * and setWorkRemaining to rebalance when a step is skipped.
 */
package com.ibm.team.filesystem.client.workitems.internal;

import com.ibm.team.filesystem.client.workitems.ICodeReviewClient;
import com.ibm.team.filesystem.reviews.common.ICodeReview;
import com.ibm.team.filesystem.reviews.common.internal.dto.CodeReviewSaveResult;
import com.ibm.team.foundation.common.text.XMLString;
import com.ibm.team.links.common.ILink;
import com.ibm.team.process.common.IDevelopmentLine;
import com.ibm.team.process.common.IProjectAreaHandle;
import com.ibm.team.repository.client.ITeamRepository;
import com.ibm.team.repository.common.IContributorHandle;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.common.UUID;
import com.ibm.team.scm.common.IChangeSetHandle;
import com.ibm.team.scm.common.IWorkspaceHandle;
import com.ibm.team.scm.common.links.ChangeSetLinks;
import com.ibm.team.scm.common.providers.ProviderFactory;
import com.ibm.team.workitem.client.IDetailedStatus;
import com.ibm.team.workitem.client.IWorkItemClient;
import com.ibm.team.workitem.client.IWorkItemWorkingCopyManager;
import com.ibm.team.workitem.client.WorkItemWorkingCopy;
import com.ibm.team.workitem.client.WorkflowUtilities;
import com.ibm.team.workitem.common.IWorkItemCommon;
import com.ibm.team.workitem.common.model.IApproval;
import com.ibm.team.workitem.common.model.IApprovalDescriptor;
import com.ibm.team.workitem.common.model.IApprovals;
import com.ibm.team.workitem.common.model.IComment;
import com.ibm.team.workitem.common.model.IWorkItem;
import com.ibm.team.workitem.common.model.IWorkItemHandle;
import com.ibm.team.workitem.common.model.Identifier;
import com.ibm.team.workitem.common.workflow.IWorkflowAction;
import com.ibm.team.workitem.common.workflow.IWorkflowInfo;

import java.sql.Timestamp;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.apache.commons.logging.Log;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.SubMonitor;

public class WorkItemUtils
{
    /**
     * Presentation kind looked up in a work item type to decide whether code review data is kept
     * for it.
     */
    public static final String CODE_REVIEW_PRESENTATION_ID = "com.ibm.team.filesystem.kind.codeReview"; //$NON-NLS-1$

    /**
     * Shared by createReviewTask and closeWorkItems so both use the manager of the same work item
     * client library.
     */
    private static IWorkItemWorkingCopyManager getWorkItemWorkingCopyManager(ITeamRepository repo)
    {
        IWorkItemClient workItemClient = (IWorkItemClient) repo.getClientLibrary(IWorkItemClient.class);
        return workItemClient.getWorkItemWorkingCopyManager();
    }

    public static IWorkItemHandle getWorkItemHandle(ITeamRepository repo, String workItemId, IProgressMonitor monitor) throws TeamRepositoryException
    {
        // Only builds a handle from a UUID string; nothing is fetched, so whether the item exists
        // is not checked here.
        return (IWorkItemHandle) IWorkItem.ITEM_TYPE.createItemHandle(repo, UUID.valueOf(workItemId), null);
    }

    public static IWorkItem createReviewTask(ITeamRepository repo, IWorkItem workItem, String approvalType, String label, List<IContributorHandle> approvers, boolean approveCurrent, String comment, boolean save, Timestamp dueDate,
        IProgressMonitor monitor) throws TeamRepositoryException
    {
        // Passes a null deliver target and log, so codeReviewSupported is always false on this
        // path and trace output is off.
        return createReviewTask(repo, workItem, approvalType, label, approvers, approveCurrent, comment, save, dueDate, null, null, monitor);
    }

    /**
     * Adds an approval descriptor and one approval per approver, or a comment, to the work item,
     * or routes reviewers and comment to a code review when the type shows one and a deliver
     * target is given. Returns the edited item: the managed working copy's item when save is true,
     * otherwise a detached working copy the caller must save.
     */
    public static IWorkItem createReviewTask(ITeamRepository repo, IWorkItem workItem, String approvalType, String label, List<IContributorHandle> approvers, boolean approveCurrent, String comment, boolean save, Timestamp dueDate,
        IWorkspaceHandle deliverTarget, Log log, IProgressMonitor monitor) throws TeamRepositoryException
    {
        IWorkItemWorkingCopyManager wiwcm = getWorkItemWorkingCopyManager(repo);
        WorkItemWorkingCopy workingCopy = null;
        // 100 units: 25 for connecting, 25 for the presentation check, 25 for the save and 25 for
        // the code review update.
        SubMonitor progress = SubMonitor.convert(monitor, 100);
        // Connect the copy
        if (save)
        {
            wiwcm.connect(workItem, IWorkItem.FULL_PROFILE, progress.newChild(25));
            workingCopy = wiwcm.getWorkingCopy(workItem);
            // Edits must land on the managed copy's item, so the parameter is replaced; the
            // finally block also disconnects this item.
            workItem = workingCopy.getWorkItem();
        }
        else
        {
            workItem = (IWorkItem) workItem.getWorkingCopy();
        }
        // Without save the connect share is never used; resetting to 75 keeps the later shares in
        // proportion either way.
        progress.setWorkRemaining(75);
        try
        {
            boolean modified = false;

            String addReviewersDuringSubmitForReview = System.getProperty("com.ibm.team.filesystem.ide.ui.addWorkItemApproversDuringSubmitForReview"); //$NON-NLS-1$
            // parseBoolean gives true only for "true" in any case; an unset property gives false,
            // so with code review in use, approvals are then not added to the work item.
            boolean addReviewersToWorkItem = Boolean.parseBoolean(addReviewersDuringSubmitForReview);

            boolean codeReviewSupported = false;
            IWorkItemCommon workItemCommon = (IWorkItemCommon) repo.getClientLibrary(IWorkItemClient.class);
            if (workItemCommon == null)
            {
                trace(log, "Work item " + workItem.getId() + "Couldn't find the workItemCommon client library."); //$NON-NLS-1$ //$NON-NLS-2$
            }
            else
            {
                // Code review data is only kept when the work item type shows it and a target stream is given
                codeReviewSupported = workItemCommon.isPresentationInWorkItemType(CODE_REVIEW_PRESENTATION_ID,
                                                                                  workItem.getProjectArea(),
                                                                                  workItem.getWorkItemType(),
                                                                                  progress.newChild(25));
                // With no deliver target the code review cannot be created, so the method falls
                // back to plain approvals and comment.
                codeReviewSupported = codeReviewSupported && (deliverTarget != null);
            }
            progress.setWorkRemaining(50);
            // Example: two approvers, code review supported, property unset gives false, so
            // reviewers go only to the code review; the same with code review unsupported gives
            // true. No approvers and approveCurrent false adds nothing.
            if ((approvers.size() > 0 || approveCurrent) && (!codeReviewSupported || addReviewersToWorkItem))
            {
                modified = true;
                // Create an approval
                IApprovals approvals = workItem.getApprovals();
                IApprovalDescriptor approvalDescriptor = approvals.createDescriptor(approvalType, label);
                if (dueDate != null)
                {
                    approvalDescriptor.setDueDate(dueDate);
                    trace(log, "Work item " + workItem.getId() + " due date set to " + dueDate.toLocaleString()); //$NON-NLS-1$ //$NON-NLS-2$
                }

                // Add an element for each approver the user selected
                for (IContributorHandle contributor : approvers)
                {
                    IApproval approval = approvals.createApproval(approvalDescriptor, contributor);
                    approvals.add(approval);
                    // Each approver is also subscribed to the work item.
                    workItem.getSubscriptions().add(contributor);
                    trace(log, "Work item " + workItem.getId() + " approver added " + contributor.getItemId()); //$NON-NLS-1$ //$NON-NLS-2$
                }

                // Without approvers, add the descriptor on its own
                if (approvers.isEmpty())
                {
                    // Keeps the descriptor, and any due date set on it, when approveCurrent alone
                    // triggered this branch.
                    approvals.add(approvalDescriptor);
                    trace(log, "Work item " + workItem.getId() + " due date added without approvers"); //$NON-NLS-1$ //$NON-NLS-2$
                }
            }
            // With code review in use the comment is not added here but passed to createCodeReview
            // instead.
            if (!codeReviewSupported && comment != null && comment.length() > 0)
            {
                modified = true;
                // Set the comment
                IComment newComment = workItem.getComments().createComment(repo.loggedInContributor(), XMLString.createFromPlainText(comment));
                workItem.getComments().append(newComment);
                trace(log, "Work item " + workItem.getId() + " comment added: " + comment); //$NON-NLS-1$ //$NON-NLS-2$
            }
            if (save)
            {
                // Save the work item (if appropriate)
                if (modified)
                {
                    // Only traced; the save below is still attempted on a clean copy.
                    if (workingCopy.isDirty() == false)
                    {
                        trace(log, "Work item " + workItem.getId() + " is not dirty and will not be saved."); //$NON-NLS-1$ //$NON-NLS-2$
                    }
                    // The returned status is traced and not checked further.
                    IDetailedStatus result = workingCopy.save(progress.newChild(25));
                    trace(log, "Work item " + workItem.getId() + " save with result: " + result.getDetails()); //$NON-NLS-1$ //$NON-NLS-2$
                }

                // Runs after the work item save, even when nothing was modified, and only when
                // save is true, so a detached copy never gets code review data.
                if (codeReviewSupported)
                {
                    updateCodeReviewData(repo, workItem, deliverTarget, approvers, comment, log, progress.newChild(25));
                }

            }
            return workItem;
        }
        finally
        {
            // Disconnect the work item
            progress.done();
            if (save)
            {
                wiwcm.disconnect(workItem);
            }
        }
    }

    /**
     * Updates the work item's code review when exactly one exists, otherwise creates one, then
     * fetches the work item again so later readers see the server's changes. Save failures are
     * only traced.
     */
    private static void updateCodeReviewData(ITeamRepository repo, IWorkItem workItem, IWorkspaceHandle deliverTarget,
                                             List<IContributorHandle> approvers, String comment, Log log,
                                             IProgressMonitor monitor) throws TeamRepositoryException
    {
        SubMonitor progress = SubMonitor.convert(monitor);
        ICodeReviewClient codeReviewClient = (ICodeReviewClient) repo.getClientLibrary(ICodeReviewClient.class);
        if (codeReviewClient == null)
        {
            trace(log, "Work item " + workItem.getId() + "Couldn't find the code review client library."); //$NON-NLS-1$ //$NON-NLS-2$
        }
        else
        {
            // deliverTarget is non-null here because the only caller requires it for
            // codeReviewSupported.
            trace(log, "Work item " + workItem.getId() + ". Code Review target stream set: " + deliverTarget.getItemId()); //$NON-NLS-1$ //$NON-NLS-2$
            trace(log, "Work item " + workItem.getId() + ". Code Review reviewers set: " + approvers); //$NON-NLS-1$ //$NON-NLS-2$

            CodeReviewSaveResult result = null;
            List<ICodeReview> codeReviewList = codeReviewClient.getCodeReviews(Collections.singletonList(workItem), progress.newChild(50));
            // An empty list, several reviews or a null entry all lead to the create branch below.
            if (codeReviewList.size() == 1 && codeReviewList.get(0) != null)
            {
                result = codeReviewClient.updateCodeReview(workItem, deliverTarget, approvers, progress.newChild(30));
                if (result != null)
                {
                    if (!result.isSaveSucceeded())
                    {
                        trace(log, "Work item " + workItem.getId() + ". Failed to update code review."); //$NON-NLS-1$ //$NON-NLS-2$
                    }
                }

            }
            else
            {
                // Example: the logged-in user owns the item and there are two approvers, so
                // autoSubmit is true; no owner or no approvers gives false.
                boolean autoSubmit = workItem.getOwner() == null ? false : workItem.getOwner().sameItemId(repo.loggedInContributor()) && !approvers.isEmpty();
                result = codeReviewClient.createCodeReview(workItem, deliverTarget, approvers, autoSubmit, comment, progress.newChild(30));
                if (result != null)
                {
                    if (!result.isSaveSucceeded())
                    {
                        trace(log, "Work item " + workItem.getId() + ". Failed to save code review."); //$NON-NLS-1$ //$NON-NLS-2$
                    }
                }
            }
            // Fetch the work item again after the code review change
            repo.itemManager().fetchCompleteItemsPermissionAware(Collections.singletonList(workItem), 1, progress.newChild(20));
        }
    }

    /**
     * For each work item, optionally appends a comment and sets the resolve action, then saves. A
     * null or empty collection returns before any progress is reported.
     */
    public static void closeWorkItems(ITeamRepository repo, Collection<IWorkItem> workItemsToClose, String comment, boolean resolve, IProgressMonitor monitor) throws TeamRepositoryException
    {
        if (workItemsToClose == null || workItemsToClose.isEmpty())
            return;

        SubMonitor progress = SubMonitor.convert(monitor, workItemsToClose.size());
        try
        {

            IWorkItemWorkingCopyManager wiwcm = getWorkItemWorkingCopyManager(repo);

            for (IWorkItem workItem : workItemsToClose)
            {
                // One tick per item, split into 100: 20 to connect, 20 for the workflow lookup and
                // 60 for the save.
                SubMonitor loopProgress = progress.newChild(1).setWorkRemaining(100);

                try
                {
                    wiwcm.connect(workItem, IWorkItem.FULL_PROFILE, loopProgress.newChild(20));
                    WorkItemWorkingCopy workingCopy = wiwcm.getWorkingCopy(workItem);

                    // Decided before this method's edits: a copy already dirty when connected gets
                    // the comment and action but is not saved here.
                    boolean save = workingCopy.isDirty() == false;

                    if (comment != null && comment.length() > 0)
                    {
                        IComment newComment = workingCopy.getWorkItem().getComments().createComment(repo.loggedInContributor(), XMLString.createFromPlainText(comment));
                        workingCopy.getWorkItem().getComments().append(newComment);
                    }

                    if (resolve)
                    {
                        // A null workflow info skips resolving, leaving only the comment to save.
                        IWorkflowInfo workflowInfo = WorkflowUtilities.findWorkflowInfo(workingCopy.getWorkItem(), loopProgress.newChild(20));
                        // State group 2 means the work item is already closed
                        if (workflowInfo != null && workflowInfo.getStateGroup(workingCopy.getWorkItem().getState2()) != 2)
                        {
                            Identifier<IWorkflowAction> resolveActionId = workflowInfo.getResolveActionId();
                            // With no resolve action configured, the state is left unchanged.
                            if (resolveActionId != null)
                            {
                                workingCopy.setWorkflowAction(resolveActionId.getStringIdentifier());
                            }
                        }
                    }
                    // Rebalances so the save gets its share whether or not the comment and
                    // workflow steps ran.
                    loopProgress.setWorkRemaining(60);
                    if (save)
                    {
                        workingCopy.save(loopProgress.newChild(60));
                    }
                }
                finally
                {
                    // Releases each item even when its save throws; the exception still ends the
                    // loop, so later items are not processed.
                    wiwcm.disconnect(workItem);
                    loopProgress.done();
                }
            }
        }
        finally
        {
            progress.done();
        }
    }

    /**
     * Sets the creator to the logged-in user every time, the owner only when unset, and the target
     * only when unset, to the current iteration of the project area's default development line,
     * then saves.
     */
    public static void fillInDefaults(IWorkItemHandle createdWorkItem, IProgressMonitor monitor) throws TeamRepositoryException
    {
        SubMonitor progress = SubMonitor.convert(monitor, 100);
        // The handle's origin must be a team repository for this cast and for the client library
        // lookup.
        ITeamRepository repo = (ITeamRepository) createdWorkItem.getOrigin();
        IWorkItemClient service = (IWorkItemClient) repo.getClientLibrary(IWorkItemClient.class);
        IWorkItem lcItem = null;
        try
        {
            service.getWorkItemWorkingCopyManager().connect(createdWorkItem, IWorkItem.FULL_PROFILE, progress.newChild(20));
            WorkItemWorkingCopy wc = service.getWorkItemWorkingCopyManager().getWorkingCopy(createdWorkItem);
            lcItem = wc.getWorkItem();
            lcItem.setCreator(repo.loggedInContributor());

            if (lcItem.getOwner() == null)
            {
                lcItem.setOwner(repo.loggedInContributor());
            }

            if (lcItem.getTarget() == null)
            {
                // find the default development line for this project area
                IProjectAreaHandle projectArea = lcItem.getProjectArea();
                IDevelopmentLine defaultDevLine = service.getAuditableCommon().findDefaultDevelopmentLine(projectArea, progress.newChild(20));
                // The target stays null when the project area has no default development line or
                // that line has no current iteration.
                if (defaultDevLine != null && defaultDevLine.getCurrentIteration() != null)
                {
                    lcItem.setTarget(defaultDevLine.getCurrentIteration());
                }
            }
            // Rebalances so the save gets 60 units whether or not the development line lookup ran.
            progress.setWorkRemaining(60);
            wc.save(progress.newChild(60));
        }
        finally
        {
            // Release the working copy
            if (lcItem != null)
            {
                // lcItem is set only after connect and getWorkingCopy succeed, so a failure in
                // either leaves nothing to disconnect here.
                service.getWorkItemWorkingCopyManager().disconnect(lcItem);
            }
        }
    }

    /**
     * Finds the change set's links of the work item change set type and returns true on the first
     * link whose target resolves to a work item with the same item id as wi.
     */
    public static boolean isWorkItemAssociated(IWorkItemHandle wi, ITeamRepository repo, IChangeSetHandle csh, IProgressMonitor monitor) throws TeamRepositoryException
    {
        SubMonitor progress = SubMonitor.convert(monitor, 100);
        try
        {
            ProviderFactory providerFactory = (ProviderFactory) repo.getClientLibrary(ProviderFactory.class);
            List<ILink> links = ChangeSetLinks.findLinks(providerFactory, csh, new String[] { "com.ibm.team.filesystem.workitems.change_set" }, progress.newChild(100)); //$NON-NLS-1$
            for (ILink link : links)
            {
                // Targets that do not resolve to a work item handle are skipped rather than
                // failing the search.
                Object attachedObject = link.getTargetRef().resolve();
                if (!(attachedObject instanceof IWorkItemHandle))
                {
                    continue;
                }
                IWorkItemHandle wiTarget = ((IWorkItemHandle) attachedObject);
                // Compares item ids only, so different handles or states of the same work item
                // still match.
                if (wiTarget.sameItemId(wi))
                {
                    return true;
                }
            }
            return false;
        }
        finally
        {
            progress.done();
        }
    }

    /**
     * Does nothing when no log is given or trace is disabled, so callers may pass a null log.
     */
    public static void trace(Log log, String message)
    {
        if (log != null && log.isTraceEnabled())
        {
            log.trace(message);
        }
    }
}
