/*
 * Tests submitting change sets for review through
 * FileSystemWorkItemRestClient.postSubmitForReview, and suspending, resuming, discarding and
 * removing suspended change sets through SuspendResumeDiscardChangeSetUtil. Each test first calls
 * host(), which starts a fresh Example and stores it, with its component state, in fields that the
 * helpers parms and approvals read; those helpers must not run before host(). Outcomes are checked
 * through the component state's history and suspended lists, the change sets' active flag, work
 * item links, approvals and code reviews. Several tests rerun one request with different dilemma
 * instructions: "cancel" must give a cancelled result, "fail" must throw, and the continuing
 * instructions must let the operation complete.
 */
package com.ibm.team.filesystem.client.workitems;

import static com.ibm.team.filesystem.client.workitems.internal.SuspendResumeDiscardChangeSetUtil.discard;
import static com.ibm.team.filesystem.client.workitems.internal.SuspendResumeDiscardChangeSetUtil.resume;
import static com.ibm.team.filesystem.client.workitems.internal.SuspendResumeDiscardChangeSetUtil.suspend;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.team.filesystem.client.internal.Share;
import com.ibm.team.filesystem.client.internal.SharingManager;
import com.ibm.team.filesystem.client.rest.parameters.*;
import com.ibm.team.filesystem.client.workitems.example.Example;
import com.ibm.team.filesystem.client.workitems.internal.FileSystemWorkItemRestClient;
import com.ibm.team.filesystem.client.workitems.internal.SuspendResumeDiscardChangeSetUtil;
import com.ibm.team.filesystem.client.workitems.rest.parameters.*;
import com.ibm.team.filesystem.common.workitems.internal.rest.SubmitForReviewResultDTO;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.common.UUID;
import com.ibm.team.repository.common.model.Handles;
import com.ibm.team.scm.common.ActiveChangeSetsOverlapException;
import com.ibm.team.scm.common.IVersionableHandle;
import com.ibm.team.scm.common.internal.ChangeSet;
import com.ibm.team.scm.common.internal.Workspace;
import com.ibm.team.workitem.common.internal.model.Approvals;
import com.ibm.team.workitem.common.internal.model.WorkItem;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Submitting for review; suspending, resuming, discarding and removing suspended change sets. */
public class SubmitAndSuspendJobsTest {

	private static int next;
	/**
	 * JUnit Jupiter makes a new test instance per test method by default, so each test gets its
	 * own client, and that client is reused for every call within the test.
	 */
	private final FileSystemWorkItemRestClient rest = new FileSystemWorkItemRestClient();
	private Example host;
	private Workspace.ComponentState state;

	private Example host() throws Exception {
		// Each call overwrites host and state. submitForReviewRefusesBadInput calls this twice, so
		// afterwards these fields refer to the second host.
		host = Example.start("repo://review/" + (++next));
		// Holds the workspace's state for the host component. Its history and suspended lists are
		// what the tests assert on.
		state = host.workspace.component(host.component);
		return host;
	}

	private static ParmsWorkspace workspace(Example host) {
		// Names the workspace by the host's repository URI and the workspace's item id. Both the
		// per-change-set parameters and the review's change-set source use this.
		ParmsWorkspace parms = new ParmsWorkspace();
		parms.repositoryUrl = host.repo.getRepositoryURI();
		parms.workspaceItemId = host.workspace.getItemId().getUuidValue();
		return parms;
	}

	/** Suspend, resume, discard or remove-suspended parameters for one change set. */
	private <T> T parms(Class<T> type, ChangeSet changeSet) throws Exception {
		// Works by reflection, so the type needs a public no-argument constructor and public
		// fields named workspace and changeSetItemIds; otherwise NoSuchMethodException or
		// NoSuchFieldException is thrown. It reads the host field, so host() must have run first.
		T parms = type.getConstructor().newInstance();
		type.getField("workspace").set(parms, workspace(host));
		type.getField("changeSetItemIds").set(parms, new String[] { changeSet.getItemId().getUuidValue() });
		return parms;
	}

	/** A submit request as the host's daemon passes it on: validated, so its defaults are filled in. */
	private static ParmsPostSubmitForReview review(Example host, ChangeSet changeSet, String workItemId) {
		// Builds a request for one reviewer (the host's user), one change set from the host's
		// workspace and one work item id, resolved against the host's repository URI.
		ParmsPostSubmitForReview parms = new ParmsPostSubmitForReview();
		parms.reviewers = new ParmsContributorList();
		parms.reviewers.repositoryUrl = host.repo.getRepositoryURI();
		parms.reviewers.contributorItemIds = new String[] { host.user.getItemId().getUuidValue() };
		ParmsChangeSetsToSource changeSets = new ParmsChangeSetsToSource();
		changeSets.source = workspace(host);
		changeSets.changeSetIds = new String[] { changeSet.getItemId().getUuidValue() };
		parms.changeSetsToReview = new ParmsChangeSetsToSource[] { changeSets };
		parms.workItemIds = new ParmsWorkItem[] { new ParmsWorkItem(workItemId, host.repo.getRepositoryURI()) };
		parms.approvalSubject = "Review the parser";
		parms.validate("postSubmitForReview");
		return parms;
	}

	private static String id(WorkItem workItem) {
		return workItem.getItemId().getUuidValue();
	}

	private List<Approvals.Approval> approvals(WorkItem workItem) {
		// Reads the work item back through the repository, so the approvals the job added are
		// seen.
		return ((WorkItem) host.repo.getItem(workItem)).getApprovals().approvals;
	}

	private Share shareWithPendingFile(Path dir) throws Exception {
		// Shares the folder "project" under the temporary directory as the host component, through
		// a connection to the host workspace.
		Share share = SharingManager.getInstance().getSandbox(new org.eclipse.core.runtime.Path(dir.toString())).share("project", host.connect(host.workspace), host.component);
		// The file is written after sharing and is never recorded as checked in. Any later sync of
		// the share therefore lists it as a pending addition.
		Files.writeString(dir.resolve("project/a.txt"), "a");
		return share;
	}

	@Test
	public void submitsChangeSetsForReview() throws Exception {
		host();
		ParmsPostSubmitForReview parms = review(host, host.changeSet2, id(host.workItem1));
		// The chained assignment sets both flags to true.
		parms.suspendChangeSets = parms.bUserSelectedWorkitem = true;
		assertFalse(rest.postSubmitForReview(parms, null).isCancelled());
		// With suspendChangeSets set, the submitted change set moves to the suspended list and is
		// no longer active. The work item gets one link and an approval whose approver is the user
		// and whose descriptor name is the approval subject.
		assertEquals(Arrays.asList(host.changeSet2), state.suspended);
		assertFalse(host.changeSet2.isActive());
		assertEquals(1, host.linksOf(host.changeSet2).size());
		assertEquals(host.user, approvals(host.workItem1).get(0).approver);
		assertEquals("Review the parser", approvals(host.workItem1).get(0).descriptor.name);
	}

	@Test
	public void suspendsResumesDiscardsAndRemoves() throws Exception {
		host();
		// Trace: suspending changeSet2 leaves history [changeSet1] and suspended [changeSet2].
		// Resuming appends it again, giving [changeSet1, changeSet2]. Discarding changeSet1 leaves
		// [changeSet2].
		assertFalse(suspend(parms(ParmsSuspendChangeSets.class, host.changeSet2), null).isCancelled());
		assertEquals(Arrays.asList(host.changeSet1), state.history);
		assertEquals(Arrays.asList(host.changeSet2), state.suspended);
		assertFalse(resume(parms(ParmsResumeChangeSets.class, host.changeSet2), null).isCancelled());
		assertEquals(Arrays.asList(host.changeSet1, host.changeSet2), state.history);
		assertFalse(discard(parms(ParmsDiscardChangeSets.class, host.changeSet1), null).isCancelled());
		assertEquals(Arrays.asList(host.changeSet2), state.history);
		// changeSet2 is suspended again so that removeSuspended has something to drop; afterwards
		// both lists must be empty.
		suspend(parms(ParmsSuspendChangeSets.class, host.changeSet2), null);
		SuspendResumeDiscardChangeSetUtil.removeSuspended(parms(ParmsRemoveSuspendedChangeSets.class, host.changeSet2), null);
		assertTrue(state.suspended.isEmpty() && state.history.isEmpty());
	}

	@Test
	public void unreachableWorkItemsFollowTheHandler() throws Exception {
		host();
		// A random UUID names no work item in the repository, so it is counted as unreachable.
		ParmsPostSubmitForReview parms = review(host, host.changeSet2, UUID.generate().getUuidValue());
		parms.suspendChangeSets = true;
		parms.workItemHandler = new ParmsWorkItemDilemmaHandler();
		// With "cancel", the result is cancelled and reports one unreachable work item, and
		// changeSet2 stays in history, unsuspended.
		parms.workItemHandler.unreachableWorkItemInstruction = "cancel";
		SubmitForReviewResultDTO result = rest.postSubmitForReview(parms, null);
		assertTrue(result.isCancelled());
		assertEquals(1, result.getWorkItemResult().getNumberOfUnreachableWorkItems());
		assertTrue(state.history.contains(host.changeSet2));
		// The same request is rerun with "fail", which must throw, and then with "continue", which
		// must suspend changeSet2 despite the unreachable work item.
		parms.workItemHandler.unreachableWorkItemInstruction = "fail";
		assertThrows(TeamRepositoryException.class, () -> rest.postSubmitForReview(parms, null));
		parms.workItemHandler.unreachableWorkItemInstruction = "continue";
		assertFalse(rest.postSubmitForReview(parms, null).isCancelled());
		assertEquals(Arrays.asList(host.changeSet2), state.suspended);
		assertFalse(host.changeSet2.isActive());
	}

	@Test
	public void submitForReviewRefusesBadInput() throws Exception {
		Example other = host();
		// Two hosts are started. The fields now refer to the second one, while the request is
		// built from the first (other).
		host();
		ParmsPostSubmitForReview parms = review(other, other.changeSet2, id(other.workItem1));
		assertEquals(Arrays.asList(false, false, ""), Arrays.asList(parms.suspendChangeSets, parms.bUserSelectedWorkitem, parms.workItemComment));
		// Pointing the reviewers at the second host's repository while the change sets and work
		// item stay in the first makes the submit throw. The first host's change set must still be
		// active afterwards.
		parms.reviewers.repositoryUrl = host.repo.getRepositoryURI();
		assertThrows(TeamRepositoryException.class, () -> rest.postSubmitForReview(parms, null));
		assertTrue(other.changeSet2.isActive());
		// Here the work item comes from the second host while the change sets come from the first,
		// and validate must refuse the request.
		parms.workItemIds = new ParmsWorkItem[] { new ParmsWorkItem(id(host.workItem1), host.repo.getRepositoryURI()) };
		assertThrows(IllegalArgumentException.class, () -> parms.validate("postSubmitForReview"));
		ParmsPostSubmitForReview bad = review(host, host.changeSet2, id(host.workItem1));
		// A due date of 0 is refused by validate.
		bad.dueDate = 0L;
		assertThrows(IllegalArgumentException.class, () -> bad.validate("postSubmitForReview"));
		bad.dueDate = null;
		// Once the due date is cleared, an empty reviewer list is refused as well.
		bad.reviewers.contributorItemIds = new String[0];
		assertThrows(IllegalArgumentException.class, () -> bad.validate("postSubmitForReview"));
	}

	@Test
	public void resumeOfAnOverlappingActiveChangeSetFollowsTheDirection() throws Exception {
		host();
		// Both changeSet2 and the new change set touch this file. Once the new change set is in
		// history, resuming changeSet2 overlaps an active change set.
		IVersionableHandle file = (IVersionableHandle) Handles.FILE_ITEM.createItemHandle(host.repo, UUID.generate(), null);
		host.changeSet2.changes.add(file);
		suspend(parms(ParmsSuspendChangeSets.class, host.changeSet2), null);
		ChangeSet other = host.repo.addItem(new ChangeSet(host.component, host.user, "Same file"));
		other.changes.add(file);
		state.history.add(other);
		ParmsResumeChangeSets parms = parms(ParmsResumeChangeSets.class, host.changeSet2);
		// With "cancel", resume is cancelled, the reported overlap names exactly the requested
		// change set ids, and changeSet2 stays suspended.
		parms.activeChangeSetsOverlapDirection = "cancel";
		var cancelled = resume(parms, null);
		assertTrue(cancelled.isCancelled());
		assertEquals(Arrays.asList(parms.changeSetItemIds), cancelled.getActiveChangeSetsOverlap().get(0).getChangeSetItemIds());
		assertEquals(Arrays.asList(host.changeSet2), state.suspended);
		// The same request is rerun: "fail" must throw ActiveChangeSetsOverlapException, and
		// "continue" must resume anyway, appending changeSet2 after the overlapping change set in
		// history.
		parms.activeChangeSetsOverlapDirection = "fail";
		assertThrows(ActiveChangeSetsOverlapException.class, () -> resume(parms, null));
		parms.activeChangeSetsOverlapDirection = "continue";
		assertFalse(resume(parms, null).isCancelled());
		assertEquals(Arrays.asList(host.changeSet1, other, host.changeSet2), state.history);
		assertFalse(host.changeSet2.isActive());
	}

	@Test
	public void pendingChangesAndSharesOutOfSyncFollowTheInstructions(@TempDir Path dir) throws Exception {
		host();
		Share share = shareWithPendingFile(dir);
		ParmsSuspendChangeSets parms = parms(ParmsSuspendChangeSets.class, host.changeSet2);
		// A pre-operation refresh is requested, and "cancel" applies to pending changes. The
		// suspend is cancelled and reports the one configuration holding the uncommitted file.
		parms.preoperationRefresh = new ParmsPreOperationRefresh();
		parms.pendingChangesDilemmaHandler = new ParmsPendingChangesDilemmaHandler();
		parms.pendingChangesDilemmaHandler.pendingChangesInstruction = "cancel";
		var result = suspend(parms, null);
		assertTrue(result.isCancelled());
		assertEquals(1, result.getConfigurationsWithUnCheckedInChanges().size());
		assertTrue(state.history.contains(host.changeSet2));
		// With "no", the suspend goes ahead without checking in, so the file is still the share's
		// one pending change.
		parms.pendingChangesDilemmaHandler.pendingChangesInstruction = "no";
		assertFalse(suspend(parms, null).isCancelled());
		assertEquals(Arrays.asList(host.changeSet2), state.suspended);
		assertEquals(1, share.getPendingChanges().size());

		// The share is marked out of sync so that the discard meets that dilemma.
		share.outOfSync = true;
		ParmsDiscardChangeSets discard = parms(ParmsDiscardChangeSets.class, host.changeSet1);
		discard.outOfSyncInstructions = new ParmsOutOfSyncInstructions();
		// With "cancel" for out-of-sync shares that have pending changes, the discard is cancelled
		// and reports the one share.
		discard.outOfSyncInstructions.outOfSyncWithPendingChanges = "cancel";
		var discarded = discard(discard, null);
		assertTrue(discarded.isCancelled());
		assertEquals(1, discarded.getOutOfSyncShares().size());
		// With "load", and the pending-changes handler set to "no" from above, the discard
		// completes and the share is back in sync. History is now empty: changeSet2 was suspended
		// earlier and changeSet1 has just been discarded.
		discard.outOfSyncInstructions.outOfSyncWithPendingChanges = "load";
		discard.pendingChangesDilemmaHandler = parms.pendingChangesDilemmaHandler;
		assertFalse(discard(discard, null).isCancelled());
		assertFalse(share.outOfSync);
		assertTrue(state.history.isEmpty());
	}

	@Test
	public void submitWithoutSuspendChecksInAndMakesOrUpdatesTheCodeReview(@TempDir Path dir) throws Exception {
		host();
		Share share = shareWithPendingFile(dir);
		host.projectArea.codeReviewTypes.add(host.workItem1.getWorkItemType());
		ParmsPostSubmitForReview parms = review(host, host.changeSet2, id(host.workItem1));
		parms.codeReviewTargetStreamId = host.stream.getItemId().getUuidValue();
		// Unlike the suspend parameters, the submit request names these preOpRefresh and
		// pendingChangesHandler.
		parms.preOpRefresh = new ParmsPreOperationRefresh();
		parms.pendingChangesHandler = new ParmsPendingChangesDilemmaHandler();
		// With "continue", the pending file is checked in. The result reports one configuration,
		// the share has no pending changes left, and changeSet2 stays in history without being
		// active, because nothing asked for suspension.
		parms.pendingChangesHandler.pendingChangesInstruction = "continue";
		SubmitForReviewResultDTO result = rest.postSubmitForReview(parms, null);
		assertEquals(1, result.getConfigurationsWithUncheckedInChanges().size());
		assertTrue(share.getPendingChanges().isEmpty());
		assertTrue(state.history.contains(host.changeSet2) && !host.changeSet2.isActive());
		rest.postSubmitForReview(parms, null);
		ICodeReviewClient reviews = (ICodeReviewClient) host.repo.getClientLibrary(ICodeReviewClient.class);
		assertEquals(1, reviews.getCodeReviews(Collections.singletonList(host.workItem1), null).size());
		assertTrue(reviews.getTargetStream(host.workItem1, null).sameItemId(host.stream));
		assertTrue(approvals(host.workItem1).isEmpty());
	}
}
