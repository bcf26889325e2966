/*
 * Carries out the filesystem client's work item requests: it turns the string ids in parameter
 * objects into repository item handles and hands them to SCM, work item and code review client
 * libraries. Linking and unlinking pick one of two paths. A same-repository link goes through the
 * work item manager, while an OSLC change request link is used when the work item lives in a
 * different repository. Deliver-and-resolve and submit-for-review follow the same order: build an
 * operation parameter, install a dilemma handler that writes into the returned DTO, apply refresh
 * and commit settings, then run. The hierarchy query locates change sets, fetches authors and
 * components in two batches, and converts the tree into DTOs that read from those batches.
 */
package com.ibm.team.filesystem.client.workitems.internal;

import com.ibm.team.filesystem.client.internal.LoggingHelper;
import com.ibm.team.filesystem.client.internal.calm.OslcLinkUtil;
import com.ibm.team.filesystem.client.internal.rest.CommonUtil;
import com.ibm.team.filesystem.client.internal.rest.util.DeliverUtil;
import com.ibm.team.filesystem.client.internal.rest.util.RefreshUtil;
import com.ibm.team.filesystem.client.operations.DeliverDilemmaHandler;
import com.ibm.team.filesystem.client.operations.SuspendDilemmaHandler;
import com.ibm.team.filesystem.client.rest.parameters.ParmsChangeSet;
import com.ibm.team.filesystem.client.rest.parameters.ParmsDeliver;
import com.ibm.team.filesystem.client.rest.parameters.ParmsSuspendChangeSets;
import com.ibm.team.filesystem.client.workitems.ICodeReviewClient;
import com.ibm.team.filesystem.client.workitems.IFileSystemWorkItemManager;
import com.ibm.team.filesystem.client.workitems.IFileSystemWorkItemRestClient;
import com.ibm.team.filesystem.client.workitems.IWorkItemOperationFactory;
import com.ibm.team.filesystem.client.workitems.internal.LocateChangeSetsUtil.LcsEditorChangeSetEntry;
import com.ibm.team.filesystem.client.workitems.internal.LocateChangeSetsUtil.LcsEditorChangeSetsResult;
import com.ibm.team.filesystem.client.workitems.internal.LocateChangeSetsUtil.LcsEditorEntry;
import com.ibm.team.filesystem.client.workitems.internal.LocateChangeSetsUtil.LcsEditorUnassignedWorkItemEntry;
import com.ibm.team.filesystem.client.workitems.internal.LocateChangeSetsUtil.LcsEditorWorkItemEntry;
import com.ibm.team.filesystem.client.workitems.internal.LocateChangeSetsUtil.ParmsGetLcsEditorChangeSets;
import com.ibm.team.filesystem.client.workitems.operations.DeliverAndFixDilemmaHandler;
import com.ibm.team.filesystem.client.workitems.operations.DeliverAndFixParameter;
import com.ibm.team.filesystem.client.workitems.operations.IDeliverAndFixOperation;
import com.ibm.team.filesystem.client.workitems.operations.ISubmitForReviewOperation;
import com.ibm.team.filesystem.client.workitems.operations.SubmitForReviewDilemmaHandler;
import com.ibm.team.filesystem.client.workitems.operations.SubmitForReviewParameter;
import com.ibm.team.filesystem.client.workitems.operations.SubmitForReviewParameter.ChangeSetReview;
import com.ibm.team.filesystem.client.workitems.rest.parameters.ParmsChangeSetsToSource;
import com.ibm.team.filesystem.client.workitems.rest.parameters.ParmsCombineChangeSets;
import com.ibm.team.filesystem.client.workitems.rest.parameters.ParmsDuplicateChangeSet;
import com.ibm.team.filesystem.client.workitems.rest.parameters.ParmsGetCodeReviewTargetStream;
import com.ibm.team.filesystem.client.workitems.rest.parameters.ParmsPostChangeSetWorkItem;
import com.ibm.team.filesystem.client.workitems.rest.parameters.ParmsPostDeliverAndResolve;
import com.ibm.team.filesystem.client.workitems.rest.parameters.ParmsPostSubmitForReview;
import com.ibm.team.filesystem.client.workitems.rest.parameters.ParmsRefreshItems;
import com.ibm.team.filesystem.client.workitems.rest.parameters.ParmsWorkItem;
import com.ibm.team.filesystem.client.workitems.rest.parameters.ParmsWorkItemHierarchy;
import com.ibm.team.filesystem.common.internal.rest.client.core.ChangeSetDTO;
import com.ibm.team.filesystem.common.internal.rest.client.core.ComponentDTO;
import com.ibm.team.filesystem.common.internal.rest.client.core.ContributorDTO;
import com.ibm.team.filesystem.common.internal.rest.client.core.FilesystemRestClientDTOcoreFactory;
import com.ibm.team.filesystem.common.workitems.internal.hierarchy.FilesystemWorkItemsRestDTOhierarchyFactory;
import com.ibm.team.filesystem.common.workitems.internal.hierarchy.WorkItemHierarchyNodeDTO;
import com.ibm.team.filesystem.common.workitems.internal.hierarchy.WorkItemHierarchyRootDTO;
import com.ibm.team.filesystem.common.workitems.internal.rest.CombineChangeSetsResultDTO;
import com.ibm.team.filesystem.common.workitems.internal.rest.DeliverAndResolveResultDTO;
import com.ibm.team.filesystem.common.workitems.internal.rest.FilesystemWorkItemsRestDTOFactory;
import com.ibm.team.filesystem.common.workitems.internal.rest.SubmitForReviewResultDTO;
import com.ibm.team.filesystem.common.workitems.internal.rest.WorkItemDTO;
import com.ibm.team.filesystem.common.workitems.internal.rest.WorkItemResultDTO;
import com.ibm.team.links.common.IItemReference;
import com.ibm.team.links.common.ILink;
import com.ibm.team.links.common.IReference;
import com.ibm.team.repository.client.ITeamRepository;
import com.ibm.team.repository.client.TeamPlatform;
import com.ibm.team.repository.common.IContributor;
import com.ibm.team.repository.common.IContributorHandle;
import com.ibm.team.repository.common.IItemHandle;
import com.ibm.team.repository.common.IItemType;
import com.ibm.team.repository.common.Location;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.common.UUID;
import com.ibm.team.scm.client.IWorkspaceConnection;
import com.ibm.team.scm.client.IWorkspaceManager;
import com.ibm.team.scm.client.SCMPlatform;
import com.ibm.team.scm.common.IChangeSet;
import com.ibm.team.scm.common.IChangeSetHandle;
import com.ibm.team.scm.common.IComponent;
import com.ibm.team.scm.common.IComponentHandle;
import com.ibm.team.scm.common.IWorkspace;
import com.ibm.team.scm.common.IWorkspaceHandle;
import com.ibm.team.scm.common.dto.IChangeHistorySyncReport;
import com.ibm.team.scm.common.internal.dto.CreateLinksResult;
import com.ibm.team.scm.common.internal.rich.rest.dto.RichRestDTOFactory;
import com.ibm.team.scm.common.internal.rich.rest.dto.ScmHandle;
import com.ibm.team.scm.common.internal.rich.rest.dto.ScmWorkspace;
import com.ibm.team.scm.common.internal.util.RestUtils;
import com.ibm.team.scm.common.links.ChangeSetLinks;
import com.ibm.team.scm.common.providers.ProviderFactory;
import com.ibm.team.workitem.client.IAuditableClient;
import com.ibm.team.workitem.common.model.IWorkItem;
import com.ibm.team.workitem.common.model.IWorkItemHandle;

import java.net.URI;
import java.net.URISyntaxException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.core.runtime.SubMonitor;
import org.eclipse.osgi.util.NLS;

/**
 * Holds no per-call state, since its only field is a constant. Every method builds its handles,
 * monitors and result DTOs from its own parameters.
 */
public class FileSystemWorkItemRestClient implements IFileSystemWorkItemRestClient {

    /**
     * Passed as the state id to every createItemHandle call here, so each handle names its item by
     * item id alone and carries no particular state.
     */
    private static final UUID NULL_STATE = null;

    /**
     * Creates a new link between a change set and a work item.
     */
    @Override
    public void postAddWorkItem(final ParmsPostChangeSetWorkItem parms, final IProgressMonitor monitor) throws TeamRepositoryException {

        // The change set and work item handles below are bound to this repository. It is logged
        // in, with no login info, before any remote call when it is not already logged in.
        final ITeamRepository repo = CommonUtil.getTeamRepository(parms.repositoryUrl);
        if (!repo.loggedIn()) {
            repo.login(null);
        }
        // wiRepo stays null when no work item repository URL is given, and that sends the call to
        // the same-repository branch below.
        ITeamRepository wiRepo = null;
        if (RestUtils.isSet(parms.wiRepositoryUrl)) {
            wiRepo = CommonUtil.getTeamRepository(parms.wiRepositoryUrl);
        }
        // workspace stays null unless a workspace id is given, and it is passed on as is to
        // whichever link path runs.
        IWorkspace workspace = null;
        final IChangeSetHandle changeSetHandle = (IChangeSetHandle) IChangeSet.ITEM_TYPE.createItemHandle(repo, UUID.valueOf(parms.changeSetId), NULL_STATE);
        // This handle is bound to the change set repository and is used only by the
        // same-repository branch. The cross-repository path builds its own handle against the work
        // item repository.
        final IWorkItemHandle workItemHandle = (IWorkItemHandle) IWorkItem.ITEM_TYPE.createItemHandle(repo, UUID.valueOf(parms.workItemItemId), NULL_STATE);
        if (RestUtils.isSet(parms.workspaceId)) {
            final IWorkspaceHandle wsHandle = (IWorkspaceHandle) IWorkspace.ITEM_TYPE.createItemHandle(repo, UUID.valueOf(parms.workspaceId), NULL_STATE);
            // Resolving through a workspace connection yields the IWorkspace item, which both link
            // paths take instead of a handle.
            final IWorkspaceConnection connection = SCMPlatform.getWorkspaceManager(repo).getWorkspaceConnection(wsHandle, monitor);
            workspace = connection.getResolvedWorkspace();
        }
        // The OSLC change request link is used only when a separate work item repository URL is
        // given and it differs from the change set repository. Otherwise a same-repository link is
        // made through the work item manager. wiRepo is used here just for the comparison, and
        // createCsCrLink resolves it again.
        if ((wiRepo != null) && !wiRepo.getRepositoryURI().equals(repo.getRepositoryURI())) {
            createCsCrLink(parms, repo, workspace, changeSetHandle, monitor);
        } else {
            final IFileSystemWorkItemManager manager = (IFileSystemWorkItemManager) repo.getClientLibrary(IFileSystemWorkItemManager.class);
            // The work item is wrapped in a one-element array because the manager takes an array
            // of work items to link in one call.
            manager.createLink(workspace, changeSetHandle, new IWorkItemHandle[] { workItemHandle }, monitor);
        }
    }

    /**
     * Removes the specified work item from the link with the change set.
     */
    @Override
    public void postRemoveWorkItem(final ParmsPostChangeSetWorkItem parms, final IProgressMonitor monitor) throws TeamRepositoryException {

        // Same login step as postAddWorkItem, so the link search and deletion below run against a
        // logged-in repository.
        final ITeamRepository repo = CommonUtil.getTeamRepository(parms.repositoryUrl);
        if (!repo.loggedIn()) {
            repo.login(null);
        }
        ITeamRepository wiRepo = null;
        if (RestUtils.isSet(parms.wiRepositoryUrl)) {
            wiRepo = CommonUtil.getTeamRepository(parms.wiRepositoryUrl);
        }
        final IChangeSetHandle changeSetHandle = (IChangeSetHandle) IChangeSet.ITEM_TYPE.createItemHandle(repo, UUID.valueOf(parms.changeSetId), NULL_STATE);
        // Routing matches postAddWorkItem. A work item repository whose URI differs from the
        // change set repository sends removal through the OSLC path, and any other case searches
        // the change set's local links.
        if ((wiRepo != null) && !wiRepo.getRepositoryURI().equals(repo.getRepositoryURI())) {
            removeCsCrLink(parms, repo, changeSetHandle, monitor);
        } else {
            // Built only in this branch and bound to the change set repository, so the link target
            // can be matched by item id.
            final IWorkItemHandle workItemHandle = (IWorkItemHandle) IWorkItem.ITEM_TYPE.createItemHandle(repo, UUID.valueOf(parms.workItemItemId), NULL_STATE);
            final IFileSystemWorkItemManager manager = (IFileSystemWorkItemManager) repo.getClientLibrary(IFileSystemWorkItemManager.class);
            final ProviderFactory providerFactory = (ProviderFactory) repo.getClientLibrary(ProviderFactory.class);
            // Lists only links of the same-repository change set link type, so OSLC change request
            // links on the same change set are not seen by this search.
            final List<ILink> links = ChangeSetLinks.findLinks(providerFactory, changeSetHandle, new String[] { "com.ibm.team.filesystem.workitems.change_set" }, monitor);
            ILink linkToRemove = null;
            // The loop does not stop at a match. When several links point at the same work item,
            // the last one found is the one removed.
            for (final ILink link : links) {
                final IReference targetRef = link.getTargetRef();
                // URI references cannot name a work item handle, so only item references are
                // compared against the requested work item.
                if (targetRef.isItemReference()) {
                    final IItemHandle refHandle = ((IItemReference) targetRef).getReferencedItem();
                    if (refHandle instanceof IWorkItemHandle && refHandle.sameItemId(workItemHandle)) {
                        linkToRemove = link;
                    }
                }
            }
            // When no link matches, nothing is deleted and no exception is raised, so removing a
            // link that is absent returns quietly.
            if (linkToRemove != null) {
                manager.deleteLinks(Collections.singletonList(linkToRemove), monitor);
            }
        }
    }

    /**
     * Delivers the chosen change sets from the source to the target workspace and links or
     * resolves work items through the deliver-and-resolve operation. One result DTO is filled by
     * both the deliver dilemma handler and the unreachable work item callback. A cancelled run
     * returns that DTO with its cancelled flag set instead of throwing, while a
     * TeamRepositoryException still propagates to the caller.
     */
    @Override
    public DeliverAndResolveResultDTO postDeliverAndResolve(final ParmsPostDeliverAndResolve parms, final IProgressMonitor progress) throws TeamRepositoryException {

        // Tick split: 10 for the source connection, 10 for the target, 10 for work items, 10 for
        // the dilemma handler and 60 for the run, 100 in all.
        final SubMonitor monitor = SubMonitor.convert(progress, 100);

        // Both workspace connections are opened first because the sync report below compares them
        // directly and the operation parameter needs both.
        final IWorkspaceConnection source = parms.source.getWorkspaceConnection(monitor.newChild(10));
        final IWorkspaceConnection target = parms.target.getWorkspaceConnection(monitor.newChild(10));

        final Collection<IChangeSetHandle> changeSetHandles = new HashSet<IChangeSetHandle>();
        final List<IWorkItemHandle> workItemHandles = new ArrayList<IWorkItemHandle>();
        // Change sets and reviewers go into sets, while work items go into a list that keeps the
        // order in which they were requested.
        final Collection<IContributorHandle> reviewers = new HashSet<IContributorHandle>();

        final boolean shouldResolve = parms.shouldResolve;
        // A null reviewers block means no review is requested, and the reviewer array passed to
        // the operation is then empty.
        final boolean addReview = parms.reviewers != null;

        // Reviewer handles are bound to the repository named by the reviewers block, which need
        // not be the source repository.
        if (addReview) {
            final ITeamRepository repo = parms.reviewers.getTeamRepository();
            for (final String reviewer : parms.reviewers.contributorItemIds) {
                reviewers.add((IContributorHandle) IContributor.ITEM_TYPE.createItemHandle(repo, UUID.valueOf(reviewer), NULL_STATE));
            }
        }

        // Change set handles are bound to the source repository, the one the change sets are
        // delivered from.
        ITeamRepository repo = CommonUtil.getTeamRepository(parms.source.repositoryUrl);
        for (final String changeSetId : parms.changeSets) {
            final IChangeSetHandle changeSetHandle = (IChangeSetHandle) IChangeSet.ITEM_TYPE.createItemHandle(repo, UUID.valueOf(changeSetId), NULL_STATE);
            changeSetHandles.add(changeSetHandle);
        }

        // Assemble the work items
        SubMonitor iterMonitor = monitor.newChild(10);
        // Each work item gets one tick of this 10-tick child. For example, with 4 work items each
        // fetch takes 2.5 of the parent's ticks.
        iterMonitor.setWorkRemaining(parms.workItemIds.length);
        for (final ParmsWorkItem parmWorkItem : parms.workItemIds) {
            workItemHandles.add(parmWorkItem.getWorkItem(iterMonitor.newChild(1)));
        }

        // The source-to-target sync report is computed once here and reaches the operation only
        // through its parameter.
        final IChangeHistorySyncReport syncReport = source.compareTo(target, 1, Collections.EMPTY_LIST, null);

        repo = TeamPlatform.getTeamRepositoryService().getTeamRepository(parms.source.repositoryUrl);
        final IContributorHandle[] reviewList = new IContributorHandle[reviewers.size()];
        // The due date arrives as milliseconds and becomes a Timestamp, or null when it is absent.
        // The reviewer set is copied into an array sized exactly to it.
        final DeliverAndFixParameter opParms = new DeliverAndFixParameter(changeSetHandles, parms.workItemComment, parms.approvalSubject, reviewers.toArray(reviewList), workItemHandles,
                syncReport, source, target, shouldResolve, parms.dueDate != null ? new Timestamp(parms.dueDate) : null);

        // This ParmsDeliver carries only the four dilemma settings. That lets DeliverUtil build
        // the same kind of deliver dilemma handler a plain deliver uses, and result is handed to
        // it as well.
        final ParmsDeliver deliverParms = new ParmsDeliver();
        deliverParms.sandboxUpdateDilemmaHandler = parms.sandboxUpdateDilemmaHandler;
        deliverParms.deliverDilemmaHandler = parms.deliverHandler;
        deliverParms.updateDilemmaHandler = parms.updateDilemmaHandler;
        deliverParms.pendingChangesDilemmaHandler = parms.pendingChangesHandler;

        final DeliverAndResolveResultDTO result = FilesystemWorkItemsRestDTOFactory.eINSTANCE.createDeliverAndResolveResultDTO();
        final DeliverDilemmaHandler deliverDilemmaHandler = DeliverUtil.getDeliverDilemmaHandler(deliverParms, result, monitor.newChild(10));
        // 0 = continue, 1 = cancel, 2 = fail
        final int unreachableWorkItemAction;
        // A missing workItemHandler, a null instruction and any value other than continue or
        // cancel all select fail. For example, an instruction of "skip" maps to 2.
        if (parms.workItemHandler != null) {
            final String action = parms.workItemHandler.unreachableWorkItemInstruction;
            if ("continue".equals(action)) {
                unreachableWorkItemAction = 0;
            } else if ("cancel".equals(action)) {
                unreachableWorkItemAction = 1;
            } else {
                unreachableWorkItemAction = 2;
            }

        } else {
            unreachableWorkItemAction = 2;
        }
        // The anonymous handler captures deliverDilemmaHandler, result and
        // unreachableWorkItemAction, which is why all three are final locals.
        final DeliverAndFixDilemmaHandler dilemmaHandler = new DeliverAndFixDilemmaHandler() {

            @Override
            public DeliverDilemmaHandler getDeliverDilemmaHandler() {
                return deliverDilemmaHandler;
            }

            // Called by the operation when some work items cannot be reached. Each call replaces
            // the work item result on the DTO, so only the last report remains. For example, 2
            // unreachable of 5 is recorded as 2 and 5.
            @Override
            public int workItemsUnreachable(final int numUnreachable, final int total) {
                final WorkItemResultDTO workItemResult = FilesystemWorkItemsRestDTOFactory.eINSTANCE.createWorkItemResultDTO();
                workItemResult.setNumberOfUnreachableWorkItems(numUnreachable);
                workItemResult.setTotalWorkItems(total);
                result.setWorkItemResult(workItemResult);
                // The code chosen before the run is returned on every call, whatever the counts
                // are.
                return unreachableWorkItemAction;
            }
        };

        final IDeliverAndFixOperation deliverAndFixOperation = IWorkItemOperationFactory.instance.getDeliverAndResolveOperation(dilemmaHandler);
        // The operation receives its parameter first, then its refresh and commit settings, and it
        // is run last.
        deliverAndFixOperation.deliverAndFix(opParms);

        // Applies the request's pre-operation refresh setting and its pending changes handling to
        // the operation before it runs.
        RefreshUtil.configureRefresh(parms.preOpRefresh, deliverAndFixOperation);
        CommitUtil.configureCommit(parms.pendingChangesHandler, deliverAndFixOperation);

        try {
            // Only OperationCanceledException is caught. The partial result is then returned with
            // cancelled set, and whatever the handlers recorded so far stays in it.
            deliverAndFixOperation.run(monitor.newChild(60));
        } catch (final OperationCanceledException oce) {
            result.setCancelled(true);
        }

        return result;
    }

    /**
     * Submits change sets and work items for code review. It builds a SubmitForReviewParameter
     * from reviewers, change sets paired with their source workspaces, and work items, then runs
     * the submit operation. Its suspend dilemma handler writes out-of-sync and unchecked-in
     * findings into lists owned by the returned DTO. Cancellation is reported through the DTO's
     * cancelled flag, as in postDeliverAndResolve.
     */
    @Override
    public SubmitForReviewResultDTO postSubmitForReview(final ParmsPostSubmitForReview parms, final IProgressMonitor progress) throws TeamRepositoryException {
        // Ticks are not scaled to the input. Each change set and each work item takes 5 of the
        // 100, so 3 change sets and 2 work items request 25, plus 85 for the run, 110 in all. Later
        // children then get less than they ask for.
        final SubMonitor monitor = SubMonitor.convert(progress, 100);

        final Collection<IContributorHandle> reviewers = new HashSet<IContributorHandle>();
        final Collection<IChangeSetHandle> changeSetHandles = new HashSet<IChangeSetHandle>();
        // Each ChangeSetReview pairs a change set handle with the connection to the workspace it
        // comes from.
        final Collection<ChangeSetReview> changeSetReviews = new HashSet<SubmitForReviewParameter.ChangeSetReview>();
        final List<IWorkItemHandle> workItemHandles = new ArrayList<IWorkItemHandle>();

        // Unlike deliver-and-resolve, a reviewers block is required here. Its repository also
        // becomes the repository in the operation parameter and the one the target stream handle
        // is bound to.
        ITeamRepository repo = parms.reviewers.getTeamRepository();
        for (final String reviewer : parms.reviewers.contributorItemIds) {
            reviewers.add((IContributorHandle) IContributor.ITEM_TYPE.createItemHandle(repo, UUID.valueOf(reviewer), NULL_STATE));
        }

        for (final ParmsChangeSetsToSource changeSetGroup : parms.changeSetsToReview) {
            for (final String changeSetId : changeSetGroup.changeSetIds) {
                // The handle is created from the id alone, with no repository argument.
                final IChangeSetHandle changeSetHandle = (IChangeSetHandle) IChangeSet.ITEM_TYPE.createItemHandle(UUID.valueOf(changeSetId), NULL_STATE);
                // A connection is opened for each change set id, not once per group. A group of 3
                // ids therefore opens its source 3 times and asks for 15 ticks.
                final IWorkspaceConnection source = changeSetGroup.source.getWorkspaceConnection(monitor.newChild(5));
                final ChangeSetReview changeSetReview = new ChangeSetReview(changeSetHandle, source);
                changeSetReviews.add(changeSetReview);
                changeSetHandles.add(changeSetHandle);
            }
        }

        for (final ParmsWorkItem parmWorkItem : parms.workItemIds) {
            // Work items are fetched in request order at 5 ticks each, after all change set
            // connections.
            workItemHandles.add(parmWorkItem.getWorkItem(monitor.newChild(5)));
        }

        final IContributorHandle[] reviewList = new IContributorHandle[reviewers.size()];
        final SubmitForReviewResultDTO result = FilesystemWorkItemsRestDTOFactory.eINSTANCE.createSubmitForReviewResultDTO();
        IWorkspaceHandle codeReviewTargetStream = null;
        // With no target stream id, the stream handle stays null in the operation parameter.
        if (parms.codeReviewTargetStreamId != null) {
            codeReviewTargetStream = (IWorkspaceHandle) IWorkspace.ITEM_TYPE.createItemHandle(repo, UUID.valueOf(parms.codeReviewTargetStreamId), NULL_STATE);
        }
        // The due date is converted from milliseconds to a Timestamp, or left null. The
        // user-selected work item flag is passed through unchanged.
        final SubmitForReviewParameter opParms = new SubmitForReviewParameter(parms.workItemComment, reviewers.toArray(reviewList), parms.suspendChangeSets, parms.approvalSubject, workItemHandles,
                changeSetReviews, repo, parms.dueDate != null ? new Timestamp(parms.dueDate) : null, codeReviewTargetStream, parms.bUserSelectedWorkitem);
        final ParmsSuspendChangeSets suspendParms = new ParmsSuspendChangeSets();
        suspendParms.sandboxUpdateDilemmaHandler = parms.sandboxUpdateDilemmaHandler;
        suspendParms.outOfSyncInstructions = parms.outOfSyncInstructions;
        suspendParms.pendingChangesDilemmaHandler = parms.pendingChangesHandler;
        // The suspend handler is given the result's own out-of-sync and unchecked-in lists, so
        // anything it records shows up in the returned DTO. The null arguments are inputs this
        // call does not supply.
        final SuspendDilemmaHandler suspendDilemmaHandler = SuspendResumeDiscardChangeSetUtil.getSuspendDilemmaHandler(result.getOutOfSyncShares(), null, null,
                result.getConfigurationsWithUncheckedInChanges(), null, null, suspendParms);
        // 0 = continue, 1 = cancel, 2 = fail
        final int unreachableWorkItemAction;
        // Same mapping as deliver-and-resolve: only the exact strings continue and cancel avoid
        // the fail code 2.
        if (parms.workItemHandler != null) {
            final String action = parms.workItemHandler.unreachableWorkItemInstruction;
            if ("continue".equals(action)) {
                unreachableWorkItemAction = 0;
            } else if ("cancel".equals(action)) {
                unreachableWorkItemAction = 1;
            } else {
                unreachableWorkItemAction = 2;
            }

        } else {
            unreachableWorkItemAction = 2;
        }
        // Captures suspendDilemmaHandler, result and the action code, and writes unreachable work
        // item counts into result just as the deliver handler does.
        final SubmitForReviewDilemmaHandler dilemmaHandler = new SubmitForReviewDilemmaHandler() {

            @Override
            public SuspendDilemmaHandler getSuspendDilemmaHandler() {
                return suspendDilemmaHandler;
            }

            @Override
            public int workItemsUnreachable(final int numUnreachable, final int total) {
                final WorkItemResultDTO workItemResult = FilesystemWorkItemsRestDTOFactory.eINSTANCE.createWorkItemResultDTO();
                workItemResult.setNumberOfUnreachableWorkItems(numUnreachable);
                workItemResult.setTotalWorkItems(total);
                result.setWorkItemResult(workItemResult);
                return unreachableWorkItemAction;
            }
        };
        final ISubmitForReviewOperation submitOp = IWorkItemOperationFactory.instance.getSubmitForReviewOperation(dilemmaHandler);

        // The order is parameter, then refresh and commit settings, then run with 85 ticks,
        // matching the deliver-and-resolve method.
        submitOp.submitForReview(opParms);
        RefreshUtil.configureRefresh(parms.preOpRefresh, submitOp);
        CommitUtil.configureCommit(parms.pendingChangesHandler, submitOp);
        try {
            submitOp.run(monitor.newChild(85));
        } catch (final OperationCanceledException e) {
            result.setCancelled(true);
        }
        return result;
    }

    /**
     * Returns a work item hierarchy with work items and change sets included based on the
     * specified change sets and work items. The hierarchy is built up to the requested
     * search depth.
     */
    @Override
    public WorkItemHierarchyRootDTO getWorkItemHierarchy(final ParmsWorkItemHierarchy parms, final IProgressMonitor monitor) throws TeamRepositoryException {

        // The request is validated, tagged with this method's name, before any repository lookup
        // or handle creation.
        parms.validate("getWorkItemHierarchy");
        final SubMonitor progress = SubMonitor.convert(monitor, 100);

        // Gather the input
        final ParmsGetLcsEditorChangeSets lcsParms = new ParmsGetLcsEditorChangeSets();
        // Every handle below is bound to this single repository, and each DTO node is stamped with
        // its URI.
        lcsParms.repo = CommonUtil.getTeamRepository(parms.repositoryUrl);
        lcsParms.maxChildWorkItemsDepth = parms.searchDepth;
        // Both counts are unbounded, so the requested child work item depth is the only limit on
        // how far the search reaches.
        lcsParms.maxChangeSets = LocateChangeSetsUtil.UNBOUNDED;
        lcsParms.maxWorkItems = LocateChangeSetsUtil.UNBOUNDED;
        lcsParms.changeSets = new ArrayList<IChangeSetHandle>();
        // A null change set or work item list is treated as empty rather than rejected.
        if (parms.changeSets != null) {
            for (final ParmsChangeSet changeSet : parms.changeSets) {
                lcsParms.changeSets.add(CommonUtil.createChangeSetHandle(lcsParms.repo, changeSet.changeSetItemId));
            }
        }
        lcsParms.workItems = new ArrayList<IWorkItemHandle>();
        if (parms.workItems != null) {
            for (final ParmsWorkItem workItem : parms.workItems) {
                lcsParms.workItems.add((IWorkItemHandle) IWorkItem.ITEM_TYPE.createItemHandle(lcsParms.repo, UUID.valueOf(workItem.workItemId), NULL_STATE));
            }
        }
        // Tick split: 5 for gathering, 60 for locating, 30 for fetching items and 5 for
        // conversion, 100 in all.
        progress.worked(5);

        // Build a naive hierarchy
        final LcsEditorChangeSetsResult result = LocateChangeSetsUtil.getLcsEditorChangeSets(lcsParms, progress.newChild(60));

        // Fetch the components and contributors
        final Map<UUID, IContributor> contributors = new HashMap<UUID, IContributor>();
        final Map<UUID, IComponent> components = new HashMap<UUID, IComponent>();
        // Authors and components are fetched once, up front, so that every change set DTO below
        // reads them from these maps instead of fetching one by one.
        collectItems(lcsParms.repo, result, contributors, components, progress.newChild(30));

        // Convert to the result DTO
        final WorkItemHierarchyRootDTO rootNode = FilesystemWorkItemsRestDTOhierarchyFactory.eINSTANCE.createWorkItemHierarchyRootDTO();
        // Only change set entries under the unassigned root are converted, and any other kind of
        // child there is ignored.
        final LcsEditorUnassignedWorkItemEntry uaEntry = result.getUnassignedRoot();
        if (uaEntry != null) {
            final Collection<LcsEditorEntry> unassignedRoots = uaEntry.getChildren();
            if (unassignedRoots != null) {
                for (final LcsEditorEntry entry : unassignedRoots) {
                    if (entry instanceof LcsEditorChangeSetEntry) {
                        final LcsEditorChangeSetEntry csEntry = (LcsEditorChangeSetEntry) entry;
                        final ChangeSetDTO changeSet = createChangeSetDTO(lcsParms.repo, csEntry, contributors, components);
                        rootNode.getChangeSets().add(changeSet);
                    }
                }
            }
        }
        final Collection<LcsEditorWorkItemEntry> rootEntries = result.getRoots();
        if (rootEntries != null) {
            // Each root work item becomes a node whose subtree is built recursively, in the order
            // the roots are returned.
            for (final LcsEditorWorkItemEntry wiEntry : rootEntries) {
                final WorkItemHierarchyNodeDTO wiNode = createWorkItemNode(lcsParms.repo, wiEntry, contributors, components);
                rootNode.getChildren().add(wiNode);
            }
        }
        progress.worked(5);

        return rootNode;
    }

    /**
     * Gathers every author and component handle in the located tree, fetches them in two batch
     * calls of 50 ticks each, and indexes the items by item id in the caller's maps. A repeated
     * handle, such as one author on 10 change sets, is fetched in the batch and lands on a single
     * map key.
     */
    private void collectItems(final ITeamRepository repo, final LcsEditorChangeSetsResult result, final Map<UUID, IContributor> contributorsMap, final Map<UUID, IComponent> componentsMap,
            final IProgressMonitor monitor) throws TeamRepositoryException {
        final SubMonitor progress = SubMonitor.convert(monitor, 100);

        final List<IContributorHandle> contributorHandles = new ArrayList<IContributorHandle>();
        final List<IComponentHandle> componentHandles = new ArrayList<IComponentHandle>();
        collectHandles(result, contributorHandles, componentHandles);
        final List<IContributor> contributors = repo.itemManager().fetchCompleteItems(contributorHandles, 0, progress.newChild(50));
        final List<IComponent> components = repo.itemManager().fetchCompleteItems(componentHandles, 0, progress.newChild(50));

        // Putting by item id leaves one map entry per distinct contributor or component, whatever
        // duplicates the fetched list holds.
        for (final IContributor contributor : contributors) {
            contributorsMap.put(contributor.getItemId(), contributor);
        }

        for (final IComponent component : components) {
            componentsMap.put(component.getItemId(), component);
        }
    }

    /**
     * Walks the work item roots first and then the unassigned root's children. The roots are
     * copied into a list of the common entry type so that the overload below accepts them.
     */
    private void collectHandles(final LcsEditorChangeSetsResult result, final List<IContributorHandle> contributorHandles, final List<IComponentHandle> componentHandles)
            throws TeamRepositoryException {

        collectHandles(new ArrayList<LcsEditorEntry>(result.getRoots()), contributorHandles, componentHandles);
        final LcsEditorUnassignedWorkItemEntry unassignedRoot = result.getUnassignedRoot();
        if (unassignedRoot != null) {
            collectHandles(unassignedRoot.getChildren(), contributorHandles, componentHandles);
        }
    }

    /**
     * Depth-first walk. Work item entries add nothing themselves but are descended into, while
     * change set entries add their author and component and are descended into as well. Entries of
     * any other type are skipped along with their subtrees.
     */
    private void collectHandles(final Collection<LcsEditorEntry> entries, final List<IContributorHandle> contributorHandles, final List<IComponentHandle> componentHandles) {

        for (final LcsEditorEntry entry : entries) {
            if (entry instanceof LcsEditorWorkItemEntry) {
                final LcsEditorWorkItemEntry wiEntry = (LcsEditorWorkItemEntry) entry;
                collectHandles(wiEntry.getChildren(), contributorHandles, componentHandles);
            } else if (entry instanceof LcsEditorChangeSetEntry) {
                final LcsEditorChangeSetEntry csEntry = (LcsEditorChangeSetEntry) entry;
                final IChangeSet changeSet = csEntry.getChangeSet();
                contributorHandles.add(changeSet.getAuthor());
                componentHandles.add(changeSet.getComponent());
                collectHandles(csEntry.getChildren(), contributorHandles, componentHandles);
            }
        }
    }

    /**
     * Create a work item node and recursively build children.
     */
    private WorkItemHierarchyNodeDTO createWorkItemNode(final ITeamRepository repo, final LcsEditorWorkItemEntry wiEntry, final Map<UUID, IContributor> contributors,
            final Map<UUID, IComponent> components) throws TeamRepositoryException {

        final WorkItemHierarchyNodeDTO node = FilesystemWorkItemsRestDTOhierarchyFactory.eINSTANCE.createWorkItemHierarchyNodeDTO();
        final WorkItemDTO workItem = createWorkItemDTO(wiEntry);
        node.setWorkItem(workItem);
        // The whole subtree is attached before the repository URL is set and the node is returned,
        // so recursion finishes from the bottom up.
        addChildren(repo, node, wiEntry, contributors, components);
        node.setRepositoryURL(repo.getRepositoryURI());
        return node;
    }

    /**
     * Reads the item id, the numeric id and a plain-text form of the HTML summary from the
     * IWorkItem held by the entry.
     */
    private WorkItemDTO createWorkItemDTO(final LcsEditorWorkItemEntry wiEntry) {

        final WorkItemDTO workItem = FilesystemWorkItemsRestDTOFactory.eINSTANCE.createWorkItemDTO();
        workItem.setItemId(wiEntry.getWorkItem().getItemId().getUuidValue());
        workItem.setId(wiEntry.getWorkItem().getId());
        workItem.setSummary(wiEntry.getWorkItem().getHTMLSummary().getPlainText());
        return workItem;
    }

    /**
     * Sub work items become child nodes, built recursively, and change sets go into this node's
     * change set list. Other entry kinds are dropped, and unlike collectHandles, the children of
     * change set entries are not visited here.
     */
    private void addChildren(final ITeamRepository repo, final WorkItemHierarchyNodeDTO parentNode, final LcsEditorWorkItemEntry parentEntry, final Map<UUID, IContributor> contributors,
            final Map<UUID, IComponent> components) throws TeamRepositoryException {

        for (final LcsEditorEntry entry : parentEntry.getChildren()) {
            if (entry instanceof LcsEditorWorkItemEntry) {
                final LcsEditorWorkItemEntry wiEntry = (LcsEditorWorkItemEntry) entry;
                final WorkItemHierarchyNodeDTO wiNode = createWorkItemNode(repo, wiEntry, contributors, components);
                parentNode.getChildren().add(wiNode);
            } else if (entry instanceof LcsEditorChangeSetEntry) {
                final LcsEditorChangeSetEntry csEntry = (LcsEditorChangeSetEntry) entry;
                final ChangeSetDTO changeSet = createChangeSetDTO(repo, csEntry, contributors, components);
                parentNode.getChangeSets().add(changeSet);
            }
        }
    }

    /**
     * Author and component details come from the maps filled by collectItems, looked up by the
     * item ids of the change set's handles. Its walk covers every change set this method is called
     * for, since it visits each root's subtree and the unassigned root's children.
     */
    private ChangeSetDTO createChangeSetDTO(final ITeamRepository repo, final LcsEditorChangeSetEntry csEntry, final Map<UUID, IContributor> contributors, final Map<UUID, IComponent> components)
            throws TeamRepositoryException {

        final ChangeSetDTO changeSetDTO = FilesystemRestClientDTOcoreFactory.eINSTANCE.createChangeSetDTO();
        changeSetDTO.setItemId(csEntry.getChangeSet().getItemId().getUuidValue());
        changeSetDTO.setComment(csEntry.getChangeSet().getComment());
        // The last change date is sent as epoch milliseconds.
        changeSetDTO.setLastChangeDate(csEntry.getChangeSet().getLastChangeDate().getTime());
        final IContributorHandle contributorHandle = csEntry.getChangeSet().getAuthor();
        final IContributor contributor = contributors.get(contributorHandle.getItemId());
        final ContributorDTO contributorDTO = FilesystemRestClientDTOcoreFactory.eINSTANCE.createContributorDTO();
        contributorDTO.setFullName(contributor.getName());
        contributorDTO.setEmailAddress(contributor.getEmailAddress());
        contributorDTO.setUserId(contributor.getUserId());
        contributorDTO.setContributorItemId(contributor.getItemId().getUuidValue());
        changeSetDTO.setAuthor(contributorDTO);
        final IComponentHandle componentHandle = csEntry.getChangeSet().getComponent();
        final IComponent component = components.get(componentHandle.getItemId());
        final ComponentDTO componentDTO = FilesystemRestClientDTOcoreFactory.eINSTANCE.createComponentDTO();
        componentDTO.setItemId(component.getItemId().getUuidValue());
        componentDTO.setName(component.getName());
        changeSetDTO.setComponent(componentDTO);
        return changeSetDTO;
    }

    /**
     * Creates an OSLC change request link from the change set to a work item in another
     * repository, addressed by the work item's location URI. The work item is fetched in full
     * first because that URI is built from it. The one-element comment and extra info lists pair
     * with the single URI. The extra info carries the work item repository's URI and id, and the
     * comment is null.
     */
    private void createCsCrLink(final ParmsPostChangeSetWorkItem parms, final ITeamRepository sourceRepo, final IWorkspace workspace, final IChangeSetHandle changeSetHandle,
            final IProgressMonitor monitor) throws TeamRepositoryException {
        // create remote link
        final ITeamRepository targetRepo = CommonUtil.getTeamRepository(parms.wiRepositoryUrl);
        final IWorkItemHandle workItemHandle = (IWorkItemHandle) IWorkItem.ITEM_TYPE.createItemHandle(targetRepo, UUID.valueOf(parms.workItemItemId), NULL_STATE);
        final IAuditableClient auditableClient = (IAuditableClient) targetRepo.getClientLibrary(IAuditableClient.class);
        final IWorkItem wi = (IWorkItem) auditableClient.fetchCurrentAuditable(workItemHandle, IWorkItem.FULL_PROFILE, monitor);
        final List<String> comments = Collections.singletonList(null);
        final List<String> extraInfos = Collections.singletonList(ChangeSetLinks.serializeExtraInfo(targetRepo.getRepositoryURI(), targetRepo.getId()));
        final IWorkspaceManager wm = SCMPlatform.getWorkspaceManager(sourceRepo);
        final URI uri = getWiUri(targetRepo, wi);
        final CreateLinksResult result = wm.createLinks("com.ibm.team.filesystem.oslc_cm.change_request.change_set", workspace, changeSetHandle, Collections.singletonList(uri), comments, extraInfos, null, true, false,
                monitor);
        // A link that is already present counts as success. An error is raised only when the
        // result reports neither a new link nor an existing one.
        if ((result.getLinksAdded().size() == 0) && (result.getLinksAlreadyPresent().size() == 0)) {
            throw new TeamRepositoryException(Messages.CreateWorkitemOslcLink_NO_LINK_CREATED);
        }
    }

    /**
     * Finds the change set's OSLC change request link whose target URI text equals the work item's
     * location URI, removes the back link on the work item side, and then deletes the SCM link. A
     * back link failure is logged and the SCM link is still deleted. When no link matches, the
     * error names the change set's item id and the work item's id.
     */
    private void removeCsCrLink(final ParmsPostChangeSetWorkItem parms, final ITeamRepository sourceRepo, final IChangeSetHandle changeSetHandle, final IProgressMonitor monitor)
            throws TeamRepositoryException {
        final ITeamRepository wiRepo = CommonUtil.getTeamRepository(parms.wiRepositoryUrl);
        final IWorkItemHandle workItemHandle = (IWorkItemHandle) IWorkItem.ITEM_TYPE.createItemHandle(wiRepo, UUID.valueOf(parms.workItemItemId), NULL_STATE);
        final IAuditableClient auditableClient = (IAuditableClient) wiRepo.getClientLibrary(IAuditableClient.class);
        // fetch the current work item
        final IWorkItem wi = (IWorkItem) auditableClient.fetchCurrentAuditable(workItemHandle, IWorkItem.FULL_PROFILE, monitor);

        final URI wiUri = getWiUri(wiRepo, wi);
        // Links are looked up through the change set repository's provider factory, since the SCM
        // side of the link lives there.
        final ProviderFactory providerFactory = (ProviderFactory) sourceRepo.getClientLibrary(ProviderFactory.class);
        final List<ILink> links = ChangeSetLinks.findLinks(providerFactory, changeSetHandle, new String[] { "com.ibm.team.filesystem.oslc_cm.change_request.change_set" }, monitor);

        final List<ILink> failed = new ArrayList<ILink>();
        ILink linkToRemove = null;
        for (final ILink link : links) {
            final URI uri = link.getTargetRef().createURI();
            // URIs are compared as strings, so a link matches only if its target has exactly the
            // same text as the work item's location.
            if (uri.toString().equals(wiUri.toString())) {
                linkToRemove = link;
                try {
                    OslcLinkUtil.removeOslcCMBacklink(sourceRepo, changeSetHandle, wiRepo, uri, monitor);
                } catch (final TeamRepositoryException e) {
                    LoggingHelper.log(uri.toString(), e);
                    failed.add(link);
                }
                // Stops at the first match, so at most one link is handled, unlike the
                // same-repository removal loop.
                break;
            }
        }
        if (linkToRemove != null) {
            OslcLinkUtil.deleteScmOslcLinks(sourceRepo, Collections.singletonList(linkToRemove), monitor);
        } else {
            throw new TeamRepositoryException(NLS.bind(Messages.RemoveWorkitemOslcLink, changeSetHandle.getItemId().getUuidValue(), wi.getId()));
        }

    }

    /**
     * Converts the work item's named location under the repository URI into a java.net.URI. A
     * value that does not parse becomes a TeamRepositoryException, so callers handle only one
     * exception type.
     */
    private URI getWiUri(final ITeamRepository repo, final IWorkItem wi) throws TeamRepositoryException {
        // build the URI from the work item's named location
        URI uri = null;
        try {
            uri = new URI(Location.namedLocation(wi, repo.getRepositoryURI()).toString());
        } catch (final URISyntaxException e) {
            throw new TeamRepositoryException(e);
        }
        return uri;
    }

    /**
     * Fetches the current full state of each listed work item from one repository. The returned
     * items are discarded, so the call matters only for what the fetch does on the client side.
     */
    @Override
    public void postRefreshWorkItems(final ParmsRefreshItems parms, final IProgressMonitor monitor) throws TeamRepositoryException {
        final ITeamRepository repo = CommonUtil.getTeamRepository(parms.repositoryUrl);

        // The list is sized to the id count, and an empty id array leads to a fetch of an empty
        // list.
        final List<IWorkItemHandle> workItems = new ArrayList<IWorkItemHandle>(parms.workItemIds.length);
        for (final String wid : parms.workItemIds) {
            final IWorkItemHandle workItemHandle = (IWorkItemHandle) IWorkItem.ITEM_TYPE.createItemHandle(repo, UUID.valueOf(wid), NULL_STATE);
            workItems.add(workItemHandle);
        }

        final IAuditableClient auditableClient = (IAuditableClient) repo.getClientLibrary(IAuditableClient.class);
        auditableClient.fetchCurrentAuditables(workItems, IWorkItem.FULL_PROFILE, monitor);
    }

    /**
     * Asks the code review client library for the work item's target stream and returns it as an
     * ScmWorkspace DTO. It returns null when the library reports no target stream, and it throws
     * when the library itself is missing.
     */
    @Override
    public ScmWorkspace getCodeReviewTargetStream(final ParmsGetCodeReviewTargetStream parms, final IProgressMonitor monitor) throws TeamRepositoryException {
        final ITeamRepository repo = CommonUtil.getTeamRepository(parms.repositoryUrl);
        final SubMonitor progress = SubMonitor.convert(monitor, 100);
        final IWorkItemHandle workItemHandle = (IWorkItemHandle) IWorkItem.ITEM_TYPE.createItemHandle(repo, UUID.valueOf(parms.workItemId), NULL_STATE);
        final ICodeReviewClient codeReviewClient = (ICodeReviewClient) repo.getClientLibrary(ICodeReviewClient.class);
        // A missing client library becomes an explicit exception instead of a failure on the next
        // call.
        if (codeReviewClient == null) {
            throw new TeamRepositoryException("Couldn't find the code review client library.");
        }
        final IWorkspaceHandle workspaceHandle = codeReviewClient.getTargetStream(workItemHandle, progress.newChild(50));
        if (workspaceHandle != null) {
            // The stream is fetched in full because the DTO needs its name, description, owner,
            // modification date and stream flag.
            final IWorkspace workspace = (IWorkspace) repo.itemManager().fetchCompleteItem(workspaceHandle, 0, progress.newChild(50));
            return asScmWorkspaceDTO(workspace);
        }

        return null;
    }

    private ScmWorkspace asScmWorkspaceDTO(final IWorkspace ws) {
        final ScmWorkspace out = RichRestDTOFactory.eINSTANCE.createScmWorkspace();
        populateScmWorkspace(ws, out);
        return out;
    }

    /**
     * Copies the workspace fields into the DTO. The owner becomes a handle DTO, and the
     * modification time is copied into a new Timestamp.
     */
    private void populateScmWorkspace(final IWorkspace ws, final ScmWorkspace out) {
        out.setName(ws.getName());
        out.setDescription(ws.getDescription());
        out.setItemId(ws.getItemId().getUuidValue());
        out.setOwner(createHandle(ws.getOwner()));
        out.setDateModified(new Timestamp(ws.modified().getTime()));
        out.setStream(ws.isStream());
    }

    /**
     * Keeps only the item's identity and type, meaning its item id, type name and namespace URI,
     * and none of its content.
     */
    private static ScmHandle createHandle(final IItemHandle input) {
        final ScmHandle result = RichRestDTOFactory.eINSTANCE.createScmHandle();
        result.setItemId(input.getItemId().getUuidValue());
        final IItemType itemType = input.getItemType();
        result.setItemType(itemType.getName());
        result.setItemNamespace(itemType.getNamespaceURI());
        return result;
    }

    /**
     * Combining is handed over to CombineChangeSetsUtil together with the caller's monitor, and
     * its result is returned unchanged.
     */
    @Override
    public CombineChangeSetsResultDTO postCombineChangeSets(final ParmsCombineChangeSets parms, final IProgressMonitor progress) throws TeamRepositoryException {
        return CombineChangeSetsUtil.combine(parms, progress);
    }

    /**
     * Duplicating also goes to CombineChangeSetsUtil and returns the same result type as
     * combining.
     */
    @Override
    public CombineChangeSetsResultDTO postDuplicateChangeSet(final ParmsDuplicateChangeSet parms, final IProgressMonitor progress) throws TeamRepositoryException {
        return CombineChangeSetsUtil.duplicate(parms, progress);
    }
}
