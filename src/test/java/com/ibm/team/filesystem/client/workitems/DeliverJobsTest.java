/*
 * Tests delivering change sets from a workspace to a stream together with resolving the linked
 * work items, both through the REST client's deliver-and-resolve post and through the
 * deliver-and-fix operation from the operation factory. Each test builds its own fixture with
 * host(), then checks the effect through the change sets still outgoing from workspace to stream,
 * and through the stored work item's state, comments and approvals. It also checks stream locks
 * and file permissions. The helpers follow one pattern: parms() and reviewers() build request
 * parameters from fixture item ids, post() validates and submits them, and deliver() compares
 * source to target before running the operation.
 */
package com.ibm.team.filesystem.client.workitems;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.team.filesystem.client.internal.Share;
import com.ibm.team.filesystem.client.internal.SharingManager;
import com.ibm.team.filesystem.client.operations.DeliverDilemmaHandler;
import com.ibm.team.filesystem.client.rest.parameters.ParmsContributorList;
import com.ibm.team.filesystem.client.rest.parameters.ParmsWorkspace;
import com.ibm.team.filesystem.client.workitems.example.Example;
import com.ibm.team.filesystem.reviews.common.internal.CodeReview;
import com.ibm.team.filesystem.client.workitems.internal.AdvisorUtil;
import com.ibm.team.filesystem.client.workitems.internal.FileSystemWorkItemRestClient;
import com.ibm.team.filesystem.client.workitems.internal.Messages;
import com.ibm.team.filesystem.client.workitems.internal.WorkItemUtils;
import com.ibm.team.filesystem.client.workitems.internal.advisors.RequireWorkItemApprovalAdvisor;
import com.ibm.team.filesystem.client.workitems.operations.DeliverAndFixDilemmaHandler;
import com.ibm.team.filesystem.client.workitems.operations.DeliverAndFixParameter;
import com.ibm.team.filesystem.client.workitems.operations.IDeliverAndFixOperation;
import com.ibm.team.filesystem.client.workitems.rest.parameters.ParmsPostDeliverAndResolve;
import com.ibm.team.filesystem.client.workitems.rest.parameters.ParmsRefreshItems;
import com.ibm.team.filesystem.client.workitems.rest.parameters.ParmsWorkItem;
import com.ibm.team.filesystem.client.workitems.rest.parameters.ParmsWorkItemDilemmaHandler;
import com.ibm.team.filesystem.common.workitems.internal.process.RequireWorkItemProblemObject;
import com.ibm.team.filesystem.common.workitems.internal.rest.DeliverAndResolveResultDTO;
import com.ibm.team.process.common.advice.OperationRefusedException;
import com.ibm.team.process.internal.common.DevelopmentLine;
import com.ibm.team.repository.common.IContributorHandle;
import com.ibm.team.repository.common.IItemHandle;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.common.UUID;
import com.ibm.team.repository.common.internal.Contributor;
import com.ibm.team.repository.common.model.Handles;
import com.ibm.team.scm.client.IWorkspaceConnection;
import com.ibm.team.scm.common.IChangeSetHandle;
import com.ibm.team.scm.common.IVersionableHandle;
import com.ibm.team.scm.common.dto.IStreamLockReport;
import com.ibm.team.scm.common.internal.Workspace;
import com.ibm.team.workitem.client.IWorkItemClient;
import com.ibm.team.workitem.client.IWorkItemWorkingCopyManager;
import com.ibm.team.workitem.common.internal.model.Approvals;
import com.ibm.team.workitem.common.internal.model.WorkItem;
import com.ibm.team.workitem.common.model.IWorkItem;
import com.ibm.team.workitem.common.model.IWorkItemHandle;
import com.ibm.team.workitem.common.model.WorkItemApprovals;

import java.nio.file.Files;
import java.nio.file.attribute.PosixFilePermission;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.eclipse.core.runtime.Path;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Deliver and resolve, delivery advisors, work item updates and refresh. */
public class DeliverJobsTest {

	/**
	 * Counter appended to the repository URI; pre-incremented, so the first fixture in a run uses
	 * ".../1", and no two calls to host() in one run share a URI.
	 */
	private static int next;

	private static Example host() throws Exception {
		return Example.start("repo://deliver/" + (++next));
	}

	/**
	 * The cast throws ClassCastException for anything that is not an item handle, so callers pass
	 * only fixture handles.
	 */
	private static String id(Object item) {
		return ((IItemHandle) item).getItemId().getUuidValue();
	}

	/**
	 * The request delivers only change set 1 from the fixture workspace to its stream, whatever
	 * work item ids are given, including none or ids unknown to the repository. Source, target and
	 * every work item carry the same repository URI.
	 */
	private static ParmsPostDeliverAndResolve parms(Example host, String... workItemIds) {
		String uri = host.repo.getRepositoryURI();
		ParmsPostDeliverAndResolve parms = new ParmsPostDeliverAndResolve();
		parms.source = new ParmsWorkspace(uri, id(host.workspace));
		parms.target = new ParmsWorkspace(uri, id(host.stream));
		parms.changeSets = new String[] { id(host.changeSet1) };
		parms.workItemIds = Arrays.stream(workItemIds).map(w -> new ParmsWorkItem(w, uri)).toArray(ParmsWorkItem[]::new);
		parms.workItemComment = "Fixed";
		return parms;
	}

	/**
	 * Lists only the fixture user, whom the tests later expect as the approver.
	 */
	private static ParmsContributorList reviewers(Example host) {
		ParmsContributorList reviewers = new ParmsContributorList();
		reviewers.repositoryUrl = host.repo.getRepositoryURI();
		reviewers.contributorItemIds = new String[] { id(host.user) };
		return reviewers;
	}

	/**
	 * Used both to make unsaved edits to a work item and to read the working copy after a refresh.
	 */
	private static IWorkItemWorkingCopyManager copies(Example host) {
		return ((IWorkItemClient) host.repo.getClientLibrary(IWorkItemClient.class)).getWorkItemWorkingCopyManager();
	}

	/**
	 * Validates under the REST operation name before posting, so malformed parameters fail here
	 * with IllegalArgumentException; the client's second argument is null.
	 */
	private static DeliverAndResolveResultDTO post(ParmsPostDeliverAndResolve parms) throws Exception {
		parms.validate("postDeliverAndResolve");
		return new FileSystemWorkItemRestClient().postDeliverAndResolve(parms, null);
	}

	/**
	 * Reads the repository's own item rather than a working copy, so assertions see what delivery
	 * or closing actually stored.
	 */
	private static WorkItem stored(Example host, IWorkItemHandle workItem) {
		return (WorkItem) host.repo.getItem(workItem);
	}

	/**
	 * The fixture starts with two outgoing change sets, so a size of 2 means nothing was
	 * delivered, and a list holding only change set 2 means exactly change set 1 went through.
	 */
	private static List<IChangeSetHandle> outgoing(Example host) throws Exception {
		return host.connect(host.workspace).compareTo(host.connect(host.stream), 0, Collections.emptyList(), null).outgoingChangeSets();
	}

	/** Delivers change set 1 through the operation factory's deliver-and-fix operation. */
	private static void deliver(Example host, IWorkspaceConnection target, IWorkItemHandle... workItems) throws Exception {
		// No dilemma handler is passed and automatic lock release stays off.
		deliver(host, target, null, false, Collections.singletonList((IChangeSetHandle) host.changeSet1), workItems);
	}

	/**
	 * The comparison of source against target is taken at call time, so any change to the fixture
	 * must be made before calling. deliverAndFix only hands over the parameter; run(null) then
	 * performs the delivery, and failures such as advisor refusals surface from run.
	 */
	private static void deliver(Example host, IWorkspaceConnection target, DeliverAndFixDilemmaHandler handler, boolean autoReleaseLocks, List<IChangeSetHandle> changeSets, IWorkItemHandle... workItems) throws Exception {
		IWorkspaceConnection source = host.connect(host.workspace);
		IDeliverAndFixOperation op = IWorkItemOperationFactory.instance.getDeliverAndResolveOperation(handler);
		op.setAutoReleaseLocks(autoReleaseLocks);
		op.deliverAndFix(new DeliverAndFixParameter(changeSets, "", null, new IContributorHandle[0],
				Arrays.asList(workItems), source.compareTo(target, 0, Collections.emptyList(), null), source, target, true, null));
		op.run(null);
	}

	/** Answers that no lock is to be released. */
	private static final DeliverAndFixDilemmaHandler RELEASE_NONE = new DeliverAndFixDilemmaHandler() {
		@Override
		public DeliverDilemmaHandler getDeliverDilemmaHandler() {
			return new DeliverDilemmaHandler() {
				@Override
				public Map<IStreamLockReport, IWorkspaceConnection> locksToRelease(Map<IStreamLockReport, IWorkspaceConnection> locks) {
					return Collections.emptyMap();
				}
			};
		}
	};

	@Test
	public void deliversAndResolvesThroughRest() throws Exception {
		Example host = host();
		ParmsPostDeliverAndResolve parms = parms(host, id(host.workItem1));
		parms.reviewers = reviewers(host);
		parms.approvalSubject = "Verify";
		assertFalse(post(parms).isCancelled());

		// Exactly one link on change set 1 shows the work item was associated once as part of the
		// delivery.
		assertEquals(1, host.linksOf(host.changeSet1).size());
		assertEquals(Arrays.asList(host.changeSet2), outgoing(host));
		WorkItem workItem = stored(host, host.workItem1);
		assertEquals(WorkItem.RESOLVED, workItem.getState2());
		// The approval built from reviewers and approvalSubject is the first one, of verification
		// type, with the fixture user as approver.
		Approvals.Approval approval = workItem.getApprovals().approvals.get(0);
		assertEquals(WorkItemApprovals.VERIFICATION_TYPE.getIdentifier(), approval.descriptor.type);
		assertEquals(host.user, approval.approver);
		assertEquals("Fixed", workItem.comments.get(0).content.getPlainText());
	}

	@Test
	public void releasesTheUsersLocksOnDeliveredFiles() throws Exception {
		// Each pass uses a fresh fixture, so locks and changes from the first pass do not carry
		// into the second.
		for (boolean autoRelease : new boolean[] { true, false }) {
			Example host = host();
			List<IVersionableHandle> files = new ArrayList<IVersionableHandle>();
			for (int i = 0; i < 3; i++) {
				files.add((IVersionableHandle) Handles.FILE_ITEM.createItemHandle(host.repo, UUID.generate(), null));
				// All three files are locked in the stream by the fixture user: file 0 is then
				// changed in change set 1, file 1 in change set 2, and file 2 in neither.
				host.stream.lock(host.component, files.get(i), host.user);
			}
			host.changeSet1.changes.add(files.get(0));
			host.changeSet2.changes.add(files.get(1));
			// Both change sets are delivered, listed in reverse order; with auto-release on, only
			// the lock on file 2, which no delivered change touched, remains, while with it off
			// all three locks stay because RELEASE_NONE declines them.
			deliver(host, host.connect(host.stream), RELEASE_NONE, autoRelease, Arrays.asList(host.changeSet2, host.changeSet1), host.workItem1);
			assertTrue(outgoing(host).isEmpty());
			assertEquals(autoRelease ? files.subList(2, 3) : files, host.stream.locks.stream().map(Workspace.Lock::versionable).collect(Collectors.toList()));
		}
	}

	@Test
	public void makesDeliveredFilesOfExclusiveLockPatternsReadOnly(@TempDir java.nio.file.Path dir) throws Exception {
		Example host = host();
		Share share = SharingManager.getInstance().getSandbox(new Path(dir.toString())).share("proj", host.connect(host.workspace), host.component);
		Files.write(dir.resolve("proj/logo.png"), new byte[] { 1 });
		Files.write(dir.resolve("proj/notes.txt"), new byte[] { 2 });
		// Syncing turns the two new files into pending changes, whose targets are then put into
		// change set 1 so delivery carries them.
		share.sync();
		share.getPendingChanges().forEach(change -> host.changeSet1.changes.add(change.getTarget()));
		// The pattern is added after syncing but before delivery; after delivery the matching png
		// has lost owner write permission, while the txt file keeps it.
		host.workspace.exclusiveLockPatterns.add("*.png");
		deliver(host, host.connect(host.stream), host.workItem1);
		assertFalse(Files.getPosixFilePermissions(dir.resolve("proj/logo.png")).contains(PosixFilePermission.OWNER_WRITE));
		assertTrue(Files.getPosixFilePermissions(dir.resolve("proj/notes.txt")).contains(PosixFilePermission.OWNER_WRITE));
	}

	@Test
	public void unreachableWorkItemsGoToTheDilemmaHandler() throws Exception {
		Example host = host();
		// One id is a real fixture work item and the other a freshly generated UUID that the
		// repository cannot resolve.
		ParmsPostDeliverAndResolve parms = parms(host, id(host.workItem1), UUID.generate().getUuidValue());
		parms.workItemHandler = new ParmsWorkItemDilemmaHandler();
		// With the handler's default instruction the post fails with DeliverAndFixOperation_1
		// instead of delivering.
		parms.workItemHandler.validate("postDeliverAndResolve");
		assertEquals(Messages.DeliverAndFixOperation_1, assertThrows(TeamRepositoryException.class, () -> post(parms)).getMessage());
		parms.workItemHandler.unreachableWorkItemInstruction = "cancel";
		// Cancelling returns a cancelled result and delivers nothing, so both change sets remain
		// outgoing for the next post.
		assertTrue(post(parms).isCancelled());
		assertEquals(2, outgoing(host).size());

		parms.workItemHandler.unreachableWorkItemInstruction = "continue";
		// The same parameters are reused; continuing without resolving delivers change set 1 and
		// counts 1 of 2 work items as unreachable. The reachable item stays open but still gets
		// exactly one comment.
		parms.shouldResolve = false;
		DeliverAndResolveResultDTO result = post(parms);
		assertEquals(1, result.getWorkItemResult().getNumberOfUnreachableWorkItems());
		assertEquals(2, result.getWorkItemResult().getTotalWorkItems());
		assertEquals(Arrays.asList(host.changeSet2), outgoing(host));
		assertEquals(WorkItem.OPEN, stored(host, host.workItem1).getState2());
		assertEquals(1, stored(host, host.workItem1).comments.size());
	}

	@Test
	public void refusesBadInput() throws Exception {
		Example host = host();
		ParmsPostDeliverAndResolve parms = parms(host, id(host.workItem1));
		// The parameters are never reset between checks, so each later validate call runs with all
		// earlier changes still in place.
		parms.dueDate = 0L;
		assertThrows(IllegalArgumentException.class, () -> parms.validate("post"));
		parms.dueDate = null;
		parms.reviewers = reviewers(host);
		assertThrows(IllegalArgumentException.class, () -> parms.validate("post"));
		parms.approvalSubject = "";
		assertThrows(IllegalArgumentException.class, () -> parms.validate("post"));
		parms.target.repositoryUrl = "repo://elsewhere";
		assertThrows(IllegalArgumentException.class, () -> parms.validate("post"));

		Example other = host();
		// The target stream belongs to a second fixture on another URI; delivery fails with
		// DeliverAndFixOperation_0 and both change sets stay outgoing.
		TeamRepositoryException e = assertThrows(TeamRepositoryException.class, () -> deliver(host, other.connect(other.stream), host.workItem1));
		assertEquals(Messages.DeliverAndFixOperation_0, e.getMessage());
		assertEquals(2, outgoing(host).size());
	}

	@Test
	public void requireWorkItemAdvisorRefusesUnlinkedChangeSets() throws Exception {
		Example host = host();
		// Delivering with no linked work item is refused; the message includes the text "Fix the
		// parser" from the fixture.
		OperationRefusedException e = assertThrows(OperationRefusedException.class, () -> deliver(host, host.connect(host.stream)));
		assertTrue(e.getMessage().contains("Fix the parser"));
		// inflate rebuilds the problem object from the refusal's first problem, which names change
		// set 1, lists no work items and carries this exact flag pattern.
		RequireWorkItemProblemObject problem = AdvisorUtil.inflate(e.getProblems().get(0));
		assertEquals(host.changeSet1, problem.getChangeSet());
		assertTrue(problem.getWorkItems().isEmpty());
		assertTrue(Arrays.equals(new boolean[] { false, false, true, false }, problem.getFlags()));
		assertEquals(2, outgoing(host).size());

		// Once the work item is linked through the REST client, the same delivery passes and only
		// change set 2 remains outgoing.
		new FileSystemWorkItemRestClient().postAddWorkItem(host.linkParms(host.changeSet1, host.workItem1), null);
		deliver(host, host.connect(host.stream));
		assertEquals(Arrays.asList(host.changeSet2), outgoing(host));
	}

	@Test
	public void approvalAdvisorRefusesUnapprovedWorkItems() throws Exception {
		Example host = host();
		// The approval advisor is added explicitly for deliver, so delivery is refused here even
		// though the work item is already linked.
		host.repo.addAdvisor(Example.DELIVER, new RequireWorkItemApprovalAdvisor());
		new FileSystemWorkItemRestClient().postAddWorkItem(host.linkParms(host.changeSet1, host.workItem1), null);
		OperationRefusedException e = assertThrows(OperationRefusedException.class, () -> deliver(host, host.connect(host.stream)));
		RequireWorkItemProblemObject problem = AdvisorUtil.inflate(e.getProblems().get(0));
		assertEquals(host.repo.getId(), problem.getRepositoryId());
		assertEquals(host.projectArea, problem.getProjectArea());
		assertEquals(host.workspace, problem.getSourceWorkspace());
		assertEquals(Arrays.asList(host.workItem1), problem.getWorkItems());
		// All four flags are false for an approval refusal, unlike the require-work-item refusal
		// above.
		assertTrue(Arrays.equals(new boolean[4], problem.getFlags()));
		// inflate returns null both for null and for markup that does not parse.
		assertNull(AdvisorUtil.inflate(null));
		assertNull(AdvisorUtil.inflate("<problem"));
		// A problem object whose markup contains a non-ASCII file name still round-trips through
		// toXml and inflate with its change set intact.
		String markup = new RequireWorkItemProblemObject(host.repo.getId(), null, host.changeSet1, Collections.emptyList(), host.projectArea, "<file name=\"caf\u00e9.txt\"/>", false, false, false, false).toXml();
		assertEquals(host.changeSet1, AdvisorUtil.inflate(markup).getChangeSet());

		WorkItemUtils.createReviewTask(host.repo, host.workItem1, WorkItemApprovals.REVIEW_TYPE.getIdentifier(), "Review", Arrays.asList(host.user), false, null, true, null, null);
		// A review task whose approval is still pending keeps the advisor refusing.
		assertThrows(OperationRefusedException.class, () -> deliver(host, host.connect(host.stream)));
		// The object returned by the repository is changed in place without a save; the next
		// delivery passing shows the advisor reads that same stored state.
		stored(host, host.workItem1).getApprovals().approvals.get(0).state = Approvals.APPROVED;
		deliver(host, host.connect(host.stream));
		assertEquals(Arrays.asList(host.changeSet2), outgoing(host));
	}

	@Test
	public void approvedCodeReviewPassesTheApprovalAdvisor() throws Exception {
		Example host = host();
		host.repo.addAdvisor(Example.DELIVER, new RequireWorkItemApprovalAdvisor());
		// With "defect" registered as a code review type, the review task overload that takes the
		// stream adds no approval to the work item but creates a code review with the user as
		// reviewer.
		host.projectArea.codeReviewTypes.add("defect");
		new FileSystemWorkItemRestClient().postAddWorkItem(host.linkParms(host.changeSet1, host.workItem1), null);
		WorkItemUtils.createReviewTask(host.repo, host.workItem1, WorkItemApprovals.REVIEW_TYPE.getIdentifier(), "Review", Arrays.asList(host.user), false, "Please review", true, null, host.stream, null, null);
		assertTrue(stored(host, host.workItem1).getApprovals().approvals.isEmpty());
		ICodeReviewClient reviews = (ICodeReviewClient) host.repo.getClientLibrary(ICodeReviewClient.class);
		CodeReview review = (CodeReview) reviews.getCodeReviews(Arrays.asList(host.workItem1), null).get(0);
		assertEquals(Arrays.asList(host.user), review.reviewers);
		assertThrows(OperationRefusedException.class, () -> deliver(host, host.connect(host.stream)));

		// The review is submitted, then approved; delivery is refused until this is done and
		// passes afterwards.
		reviews.submitForReview(review, "Ready", null);
		reviews.approveReview(review, "Fine", null);
		deliver(host, host.connect(host.stream));
		assertEquals(Arrays.asList(host.changeSet2), outgoing(host));
	}

	@Test
	public void closesOpenWorkItemsAndSkipsUnsavedOnes() throws Exception {
		Example host = host();
		// Work item 2 starts resolved, so closing has no state change to make for it.
		host.workItem2.setState(WorkItem.RESOLVED);
		WorkItem edited = host.repo.addItem(new WorkItem(3, "Edited elsewhere", host.projectArea, "task"));
		// Connecting and changing the owner in the working copy gives this item unsaved edits, and
		// closing then leaves it open with no comments.
		copies(host).connect(edited, IWorkItem.FULL_PROFILE, null);
		copies(host).getWorkingCopy(edited).getWorkItem().setOwner(host.user);
		WorkItemUtils.closeWorkItems(host.repo, Arrays.asList(host.workItem1, host.workItem2, edited), "Done", true, null);

		assertEquals(WorkItem.RESOLVED, stored(host, host.workItem1).getState2());
		assertEquals("Done", stored(host, host.workItem1).comments.get(0).content.getPlainText());
		// The already resolved item stays resolved and ends with exactly one comment.
		assertEquals(WorkItem.RESOLVED, stored(host, host.workItem2).getState2());
		assertEquals(1, stored(host, host.workItem2).comments.size());
		assertEquals(WorkItem.OPEN, stored(host, edited).getState2());
		assertTrue(stored(host, edited).comments.isEmpty());
	}

	@Test
	public void fillsInDefaultsAddsReviewTasksAndFindsLinks() throws Exception {
		Example host = host();
		DevelopmentLine.Iteration sprint = new DevelopmentLine.Iteration("Sprint 1");
		// The project area's default development line has "Sprint 1" as its iteration;
		// fillInDefaults sets it as the target of a work item.
		host.projectArea.defaultDevelopmentLine = new DevelopmentLine("Main", sprint);
		Contributor bob = host.repo.addItem(new Contributor("bob", "Bob", "bob@example.org"));
		// Work item 2 already has an owner, and fillInDefaults keeps it, while work item 1 gets
		// the fixture user as creator and owner.
		host.workItem2.setOwner(bob);
		WorkItemUtils.fillInDefaults(host.workItem1, null);
		WorkItemUtils.fillInDefaults(host.workItem2, null);
		WorkItem filled = stored(host, host.workItem1);
		assertEquals(host.user, filled.getCreator());
		assertEquals(host.user, filled.getOwner());
		assertEquals(sprint, filled.getTarget());
		assertEquals(bob, stored(host, host.workItem2).getOwner());

		// A fixed timestamp, so the approval descriptor's due date can be checked by equality.
		Timestamp due = new Timestamp(86400000L);
		WorkItemUtils.createReviewTask(host.repo, host.workItem1, WorkItemApprovals.REVIEW_TYPE.getIdentifier(), "Review", Arrays.asList(bob), false, "Please review", true, due, null);
		WorkItem reviewed = stored(host, host.workItem1);
		assertEquals(due, reviewed.getApprovals().descriptors.get(0).dueDate);
		assertEquals(bob, reviewed.getApprovals().approvals.get(0).approver);
		// The second contributor becomes both the approver and the only subscriber, and the review
		// task adds one comment.
		assertEquals(Arrays.asList(bob), reviewed.subscribers);
		assertEquals(1, reviewed.comments.size());

		// The check is false before linking, true for the linked work item afterwards, and stays
		// false for work item 2, which was never linked.
		assertFalse(WorkItemUtils.isWorkItemAssociated(host.workItem1, host.repo, host.changeSet1, null));
		new FileSystemWorkItemRestClient().postAddWorkItem(host.linkParms(host.changeSet1, host.workItem1), null);
		assertTrue(WorkItemUtils.isWorkItemAssociated(host.workItem1, host.repo, host.changeSet1, null));
		assertFalse(WorkItemUtils.isWorkItemAssociated(host.workItem2, host.repo, host.changeSet1, null));
	}

	@Test
	public void refreshFetchesTheCurrentWorkItems() throws Exception {
		Example host = host();
		copies(host).connect(host.workItem1, IWorkItem.FULL_PROFILE, null);
		// The change is saved straight to the repository, while the manager's working copy still
		// holds the earlier state until the refresh.
		WorkItem changed = (WorkItem) host.workItem1.getWorkingCopy();
		changed.setState(WorkItem.RESOLVED);
		changed.saveTo(host.repo);
		ParmsRefreshItems parms = new ParmsRefreshItems();
		parms.repositoryUrl = host.repo.getRepositoryURI();
		parms.workItemIds = new String[] { id(host.workItem1) };
		parms.validate("postRefreshWorkItems");
		// The refresh makes the managed working copy show the resolved state that was saved to the
		// repository.
		new FileSystemWorkItemRestClient().postRefreshWorkItems(parms, null);
		assertEquals(WorkItem.RESOLVED, copies(host).getWorkingCopy(host.workItem1).getWorkItem().getState2());

		// An unknown id makes the refresh throw TeamRepositoryException; the parameters are not
		// validated again before this call.
		parms.workItemIds = new String[] { UUID.generate().getUuidValue() };
		assertThrows(TeamRepositoryException.class, () -> new FileSystemWorkItemRestClient().postRefreshWorkItems(parms, null));
	}
}
