/*
 * Tests of the code review client library registered by Example.start, and of the REST client's
 * target stream query, each on a fresh host. They create, update, find and link reviews, move one
 * review through every state, check that the client refuses bad arguments itself, and check that a
 * failed save leaves the stored review alone. After each save the helpers check that the result's
 * new state is the very object the repository's item manager returns.
 */
package com.ibm.team.filesystem.client.workitems;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.team.filesystem.client.workitems.example.Example;
import com.ibm.team.filesystem.client.workitems.internal.FileSystemWorkItemRestClient;
import com.ibm.team.filesystem.client.workitems.rest.parameters.ParmsGetCodeReviewTargetStream;
import com.ibm.team.filesystem.reviews.common.ICodeReview;
import com.ibm.team.filesystem.reviews.common.ICodeReviewService;
import com.ibm.team.filesystem.reviews.common.internal.CodeReview;
import com.ibm.team.filesystem.reviews.common.internal.CodeReview.State;
import com.ibm.team.filesystem.reviews.common.internal.CodeReviewService;
import com.ibm.team.filesystem.reviews.common.internal.dto.CodeReviewSaveResult;
import com.ibm.team.repository.common.IContributorHandle;
import com.ibm.team.repository.common.IItemHandle;
import com.ibm.team.repository.common.UUID;
import com.ibm.team.repository.common.internal.Contributor;
import com.ibm.team.scm.common.IChangeSetHandle;
import com.ibm.team.scm.common.internal.rich.rest.dto.ScmWorkspace;
import com.ibm.team.workitem.common.internal.model.WorkItem;

import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;

/** Code reviews through the code review client and the REST client. */
public class CodeReviewJobsTest {

	/**
	 * Static counter so each host gets its own repository URI across tests.
	 */
	private static int next;
	/**
	 * An empty reviewer list for calls where reviewers do not matter.
	 */
	private static final List<IContributorHandle> NONE = List.of();

	private static Example host() throws Exception {
		return Example.start("repo://review-test/" + (++next)); //$NON-NLS-1$
	}

	private static ICodeReviewClient client(Example host) {
		// The instance comes from the CodeReviewClientLibraryFactory that Example.start registers.
		return (ICodeReviewClient) host.repo.getClientLibrary(ICodeReviewClient.class);
	}

	private static Contributor bob(Example host) {
		// Each call adds another Contributor item to the repository.
		return host.repo.addItem(new Contributor("bob", "Bob Example", "bob@example.org")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}

	private static CodeReview stored(Example host, IItemHandle review) throws Exception {
		// Fetches the stored review through the item manager, with 0 as flags and no progress
		// monitor.
		return (CodeReview) host.repo.itemManager().fetchCompleteItem(review, 0, null);
	}

	/** The client put the save's new state into the item manager. */
	private static CodeReview assertSaved(Example host, CodeReviewSaveResult result, State state) throws Exception {
		// assertSame, not assertEquals: the fetched object must be the same instance as the save
		// result.
		assertSame(result.getNewState(), stored(host, result.getNewState()));
		assertEquals(state, ((CodeReview) result.getNewState()).getState());
		return (CodeReview) result.getNewState();
	}

	private static void assertFailed(CodeReviewSaveResult result) {
		assertFalse(result.isSaveSucceeded());
		assertNull(result.getNewState());
	}

	/** Refused by the client's own check (its messages quote the argument), not by the service. */
	private static void refused(Executable call) {
		assertTrue(assertThrows(IllegalArgumentException.class, call).getMessage().startsWith("'")); //$NON-NLS-1$
	}

	/**
	 * Asks the REST client for the target stream of the work item's review; the result is null for
	 * a work item that has no review.
	 */
	private static ScmWorkspace restTargetStream(Example host, WorkItem workItem) throws Exception {
		ParmsGetCodeReviewTargetStream parms = new ParmsGetCodeReviewTargetStream();
		parms.repositoryUrl = host.repo.getRepositoryURI();
		parms.workItemId = workItem.getItemId().getUuidValue();
		return new FileSystemWorkItemRestClient().getCodeReviewTargetStream(parms, null);
	}

	@Test
	public void readsAndSetsTheTargetStream() throws Exception {
		Example host = host();
		ICodeReviewClient client = client(host);
		client.createCodeReview(host.workItem1, host.stream, NONE, false, null, null);
		ScmWorkspace dto = restTargetStream(host, host.workItem1);
		// The DTO copies name, description, item id, modification time and the stream flag from
		// the stream.
		assertEquals(Arrays.asList(host.stream.getName(), host.stream.getDescription(), host.stream.getItemId().getUuidValue(), host.stream.modified().getTime(), true),
				Arrays.asList(dto.getName(), dto.getDescription(), dto.getItemId(), dto.getDateModified().getTime(), dto.isStream()));
		// The owner comes back as a reference to the logged-in user, with its item type and
		// namespace.
		assertEquals(Arrays.asList(host.user.getItemId().getUuidValue(), "Contributor", "com.ibm.team.repository"), //$NON-NLS-1$ //$NON-NLS-2$
				Arrays.asList(dto.getOwner().getItemId(), dto.getOwner().getItemType(), dto.getOwner().getItemNamespace()));
		assertNull(restTargetStream(host, host.workItem2));

		// After switching the target to the workspace, both the client and the REST query report
		// it.
		client.setTargetStream(host.workItem1, host.workspace, null);
		assertEquals(host.workspace, client.getTargetStream(host.workItem1, null));
		assertEquals(host.workspace.getName(), restTargetStream(host, host.workItem1).getName());
	}

	@Test
	public void createsUpdatesAndFindsReviews() throws Exception {
		Example host = host();
		ICodeReviewClient client = client(host);
		Contributor bob = bob(host);
		// Passing false leaves the review a draft; passing true with a comment submits it and
		// records the comment.
		CodeReviewSaveResult draft = client.createCodeReview(host.workItem1, host.stream, List.of(host.user), false, null, null);
		assertSaved(host, draft, State.DRAFT);
		CodeReviewSaveResult submitted = client.createCodeReview(host.workItem2, host.stream, List.of(bob), true, "please look", null); //$NON-NLS-1$
		assertEquals(List.of("please look"), assertSaved(host, submitted, State.SUBMITTED).comments); //$NON-NLS-1$

		WorkItem third = host.repo.addItem(new WorkItem(3, "No review", host.projectArea, "task")); //$NON-NLS-1$ //$NON-NLS-2$
		List<ICodeReview> reviews = client.getCodeReviews(List.of(host.workItem2, third, host.workItem1), null);
		// One entry per work item, in the order given, with null for the work item that has no
		// review.
		assertEquals(Arrays.asList(submitted.getNewState(), null, draft.getNewState()), reviews);

		CodeReview updated = assertSaved(host, client.updateCodeReview(host.workItem1, host.workspace, List.of(bob), null), State.DRAFT);
		assertEquals(host.workspace, updated.getTargetWorkspace());
		// The reviewer bob is added after the existing reviewer rather than replacing it, while
		// the target workspace is replaced.
		assertEquals(List.of(host.user, bob), updated.reviewers);

		new FileSystemWorkItemRestClient().postAddWorkItem(host.linkParms(host.changeSet1, host.workItem1), null);
		// The link added through REST is what lets the client find changeSet1 from the work item.
		assertArrayEquals(new IChangeSetHandle[] { host.changeSet1 }, client.getChangeSetsFromWorkItem(host.workItem1, null));

		String uri = host.repo.getRepositoryURI();
		// A work item with a review yields the review's itemOid URI; the third, without one,
		// yields an itemName URI built from its number 3.
		assertEquals(uri + "/resource/itemOid/CodeReview/" + updated.getItemId(), client.makeCodeReviewUri(host.workItem1, null)); //$NON-NLS-1$
		assertEquals(uri + "/resource/itemName/WorkItem/3", client.makeCodeReviewUri(third, null)); //$NON-NLS-1$
	}

	@Test
	public void movesAReviewThroughItsLifeCycle() throws Exception {
		Example host = host();
		ICodeReviewClient client = client(host);
		Contributor bob = bob(host);
		ICodeReview review = client.createCodeReview(host.workItem1, host.stream, List.of(host.user), false, null, null).getNewState();
		UUID file = UUID.generate();
		// The issue is added through the service directly, since the client only removes issues;
		// it is kept on a random file id.
		UUID issue = ((CodeReviewService) host.repo.getServiceInterface(ICodeReviewService.class)).addIssue(review, file, "No test"); //$NON-NLS-1$

		assertSaved(host, client.submitForReview(review, "ready", null), State.SUBMITTED); //$NON-NLS-1$
		assertSaved(host, client.startReview(review, null), State.IN_PROGRESS);
		assertSaved(host, client.returnReview(review, "needs a test", null), State.RETURNED); //$NON-NLS-1$
		assertSaved(host, client.restartReview(review, null), State.IN_PROGRESS);
		// The custom durations add up: 15 here plus 30 below give the 45 asserted at the end,
		// while the calls without a duration add nothing.
		assertSaved(host, client.returnReviewWithCustomDuration(review, null, 15, null), State.RETURNED);
		assertSaved(host, client.submitForReview(review, null, null), State.SUBMITTED);
		assertSaved(host, client.approveReview(review, null, null), State.APPROVED);
		assertSaved(host, client.restartReview(review, null), State.IN_PROGRESS);
		assertSaved(host, client.approveReviewWithCustomDuration(review, "good", 30, null), State.APPROVED); //$NON-NLS-1$
		// Reviewer changes and issue removal keep the review in its APPROVED state.
		assertSaved(host, client.addReviewers(review, List.of(bob), null), State.APPROVED);
		assertSaved(host, client.removeReviewers(review, new IContributorHandle[] { host.user }, null), State.APPROVED);
		assertSaved(host, client.removeIssue(review, file, issue, null), State.APPROVED);
		CodeReview closed = assertSaved(host, client.closeReview(review, null), State.CLOSED);
		assertEquals(List.of(bob), closed.reviewers);
		assertTrue(closed.issues.isEmpty());
		// Only comments that were not null are kept, in the order they were given.
		assertEquals(List.of("ready", "needs a test", "good"), closed.comments); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		assertEquals(45, closed.getReviewDuration());
	}

	@Test
	public void clientChecksInputBeforeAnyServerCall() throws Exception {
		Example host = host();
		ICodeReviewClient client = client(host);
		refused(() -> client.createCodeReview(null, host.stream, NONE, true, null, null));
		refused(() -> client.createCodeReview(host.workItem1, null, NONE, true, null, null));
		refused(() -> client.updateCodeReview(host.workItem1, null, NONE, null));
		refused(() -> client.setTargetStream(host.workItem1, null, null));
		refused(() -> client.getTargetStream(null, null));
		refused(() -> client.getCodeReviews(null, null));
		refused(() -> client.getChangeSetsFromWorkItem(null, null));
		refused(() -> client.makeCodeReviewUri(null, null));
		ICodeReview review = client.createCodeReview(host.workItem1, host.stream, NONE, false, null, null).getNewState();
		refused(() -> client.submitForReview(null, null, null));
		refused(() -> client.startReview(null, null));
		refused(() -> client.closeReview(null, null));
		refused(() -> client.addReviewers(null, NONE, null));
		// A random file id with a null issue id is refused on the client side.
		refused(() -> client.removeIssue(review, UUID.generate(), null, null));
		// Negative durations are refused for both approve and return.
		refused(() -> client.approveReviewWithCustomDuration(review, null, -1, null));
		refused(() -> client.returnReviewWithCustomDuration(review, null, -1, null));
		// The stored review is the same object and only one CodeReview exists, so no refused call
		// changed or created anything.
		assertSame(review, stored(host, review));
		assertEquals(1, host.repo.getItems(CodeReview.class).size());
	}

	@Test
	public void failedSavesApplyNothing() throws Exception {
		Example host = host();
		ICodeReviewClient client = client(host);
		ICodeReview review = client.createCodeReview(host.workItem1, host.stream, List.of(host.user), false, null, null).getNewState();
		// A draft that was never submitted cannot be started; the save fails and the stored review
		// stays the same object.
		assertFailed(client.startReview(review, null));
		assertSame(review, stored(host, review));

		// Closing works straight from draft, and after that an update of the closed review fails
		// and leaves reviewers and target as they were.
		CodeReview closed = (CodeReview) client.closeReview(review, null).getNewState();
		assertFailed(client.updateCodeReview(host.workItem1, host.workspace, List.of(bob(host)), null));
		assertSame(closed, stored(host, review));
		assertEquals(List.of(host.user), closed.reviewers);
		assertEquals(host.stream, closed.getTargetWorkspace());
	}
}
