// Stand-in for the host platform's code review service (server side), over the repository's items.
package com.ibm.team.filesystem.reviews.common.internal;

import com.ibm.team.filesystem.common.workitems.internal.FilesystemWorkItemService;
import com.ibm.team.filesystem.reviews.common.ICodeReview;
import com.ibm.team.filesystem.reviews.common.ICodeReviewHandle;
import com.ibm.team.filesystem.reviews.common.ICodeReviewService;
import com.ibm.team.filesystem.reviews.common.internal.CodeReview.Action;
import com.ibm.team.filesystem.reviews.common.internal.dto.CodeReviewSaveResult;
import com.ibm.team.links.client.ILinkManager;
import com.ibm.team.links.client.internal.LinkManager;
import com.ibm.team.links.common.IItemReference;
import com.ibm.team.links.common.ILink;
import com.ibm.team.links.common.IReference;
import com.ibm.team.links.common.internal.ItemReference;
import com.ibm.team.repository.client.internal.TeamRepository;
import com.ibm.team.repository.common.IContributor;
import com.ibm.team.repository.common.IContributorHandle;
import com.ibm.team.repository.common.IItemHandle;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.common.UUID;
import com.ibm.team.scm.common.IChangeSetHandle;
import com.ibm.team.scm.common.IRepositoryProgressMonitor;
import com.ibm.team.scm.common.IWorkspace;
import com.ibm.team.scm.common.IWorkspaceHandle;
import com.ibm.team.workitem.common.model.IWorkItem;
import com.ibm.team.workitem.common.model.IWorkItemHandle;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Each call checks its input (a null argument, an item that is not stored), then changes a copy of
 * the stored review and stores it with a new state. A change that cannot apply (no review, an issue
 * not on the review, a state that does not allow it) gives a failed result and stores nothing.
 */
public class CodeReviewService implements ICodeReviewService {

	private static final CodeReviewSaveResult FAILED = new CodeReviewSaveResult(null);

	/** A change made to a copy of a review; false when it cannot apply. */
	private interface Change {
		boolean apply(CodeReview review);
	}

	private final TeamRepository repo;

	public CodeReviewService(TeamRepository repo) {
		this.repo = repo;
	}

	public CodeReviewSaveResult createCodeReview(IWorkItemHandle workItem, IWorkspaceHandle targetStream, IContributorHandle[] reviewers, boolean submitForReview, String submitComment, IRepositoryProgressMonitor monitor) throws TeamRepositoryException {
		check(workItem, IWorkItem.class);
		check(targetStream, IWorkspace.class);
		checkAll(reviewers);
		if (reviewOf(workItem) != null) {
			return FAILED;
		}
		CodeReview review = new CodeReview(workItem, targetStream);
		review.reviewers.addAll(Arrays.asList(reviewers));
		if (submitForReview) {
			review.apply(Action.SUBMIT);
			review.record(submitComment, 0);
		}
		return save(review);
	}

	public ICodeReview[] findReviewByWorkItems(IWorkItemHandle[] workItems, IRepositoryProgressMonitor monitor) throws TeamRepositoryException {
		ICodeReview[] reviews = new ICodeReview[workItems.length];
		for (int i = 0; i < workItems.length; i++) {
			CodeReview review = reviewOf(workItems[i]);
			reviews[i] = review == null ? null : review.copy();
		}
		return reviews;
	}

	/** The change sets linked to the work item, whether or not it has a review. */
	public IChangeSetHandle[] getChangeSetsFromWorkItem(IWorkItemHandle workItem, IRepositoryProgressMonitor monitor) throws TeamRepositoryException {
		check(workItem, IWorkItem.class);
		return linkedChangeSets(workItem).toArray(new IChangeSetHandle[0]);
	}

	public CodeReviewSaveResult setTargetStream(IWorkItemHandle workItem, final IWorkspaceHandle targetStream, IRepositoryProgressMonitor monitor) throws TeamRepositoryException {
		check(workItem, IWorkItem.class);
		check(targetStream, IWorkspace.class);
		CodeReview stored = reviewOf(workItem);
		return stored == null ? FAILED : change(stored, Action.EDIT, review -> {
			review.setTargetWorkspace(targetStream);
			return true;
		});
	}

	public CodeReviewSaveResult addReviewers(ICodeReviewHandle codeReview, final IContributorHandle[] reviewers, IRepositoryProgressMonitor monitor) throws TeamRepositoryException {
		checkAll(reviewers);
		return change(codeReview, Action.EDIT, review -> {
			for (IContributorHandle reviewer : reviewers) {
				if (!review.reviewers.contains(reviewer)) {
					review.reviewers.add(reviewer);
				}
			}
			return true;
		});
	}

	public CodeReviewSaveResult removeReviewers(ICodeReviewHandle codeReview, final IContributorHandle[] reviewers, IRepositoryProgressMonitor monitor) throws TeamRepositoryException {
		checkAll(reviewers);
		return change(codeReview, Action.EDIT, review -> {
			review.reviewers.removeAll(Arrays.asList(reviewers));
			return true;
		});
	}

	/** The issue must be on the review, and on the given file when one is given. */
	public CodeReviewSaveResult removeIssue(ICodeReviewHandle codeReview, final UUID fileId, final UUID issueId, IRepositoryProgressMonitor monitor) throws TeamRepositoryException {
		checkNotNull(issueId, "issueId"); //$NON-NLS-1$
		return change(codeReview, Action.EDIT, review -> review.issues.removeIf(issue -> issue.issueId.equals(issueId) && (fileId == null || fileId.equals(issue.fileId))));
	}

	/** Stand-in only (a reviewer's part): raises an issue on a file of the review; its id, or null when it cannot apply. */
	public UUID addIssue(ICodeReviewHandle codeReview, UUID fileId, String summary) throws TeamRepositoryException {
		final CodeReview.Issue issue = new CodeReview.Issue(fileId, summary);
		return change(codeReview, Action.EDIT, review -> review.issues.add(issue)).isSaveSucceeded() ? issue.issueId : null;
	}

	public CodeReviewSaveResult submitForReview(ICodeReviewHandle codeReview, String comment, IRepositoryProgressMonitor monitor) throws TeamRepositoryException {
		return move(codeReview, Action.SUBMIT, comment, 0);
	}

	public CodeReviewSaveResult closeReview(ICodeReviewHandle codeReview, IRepositoryProgressMonitor monitor) throws TeamRepositoryException {
		return move(codeReview, Action.CLOSE, null, 0);
	}

	public CodeReviewSaveResult startReview(ICodeReviewHandle codeReview, IRepositoryProgressMonitor monitor) throws TeamRepositoryException {
		return move(codeReview, Action.START, null, 0);
	}

	public CodeReviewSaveResult restartReview(ICodeReviewHandle codeReview, IRepositoryProgressMonitor monitor) throws TeamRepositoryException {
		return move(codeReview, Action.RESTART, null, 0);
	}

	public CodeReviewSaveResult approveReviewWithCustomDuration(ICodeReviewHandle codeReview, String comment, int reviewDuration, IRepositoryProgressMonitor monitor) throws TeamRepositoryException {
		return move(codeReview, Action.APPROVE, comment, reviewDuration);
	}

	public CodeReviewSaveResult returnReviewWithCustomDuration(ICodeReviewHandle codeReview, String comment, int reviewDuration, IRepositoryProgressMonitor monitor) throws TeamRepositoryException {
		return move(codeReview, Action.RETURN, comment, reviewDuration);
	}

	private CodeReviewSaveResult move(ICodeReviewHandle codeReview, Action action, final String comment, final int duration) throws TeamRepositoryException {
		if (duration < 0) {
			throw new IllegalArgumentException("Negative review duration " + duration); //$NON-NLS-1$
		}
		return change(codeReview, action, review -> {
			review.record(comment, duration);
			return true;
		});
	}

	/** Applies the action and the change to a copy of the stored review and saves it, or fails with nothing stored. */
	private CodeReviewSaveResult change(ICodeReviewHandle codeReview, Action action, Change change) throws TeamRepositoryException {
		checkNotNull(codeReview, "codeReview"); //$NON-NLS-1$
		Object stored = repo.getItem(codeReview);
		if (!(stored instanceof CodeReview)) {
			return FAILED;
		}
		CodeReview review = ((CodeReview) stored).copy();
		return review.apply(action) && change.apply(review) ? save(review) : FAILED;
	}

	/** Stores the review with a new state and the change sets now linked to its work item; the result holds a copy. */
	private CodeReviewSaveResult save(CodeReview review) {
		review.changeSets.clear();
		review.changeSets.addAll(linkedChangeSets(review.getWorkItem()));
		review.newState();
		repo.addItem(review);
		return new CodeReviewSaveResult(review.copy());
	}

	private CodeReview reviewOf(IWorkItemHandle workItem) {
		for (CodeReview review : repo.getItems(CodeReview.class)) {
			if (review.getWorkItem().sameItemId(workItem)) {
				return review;
			}
		}
		return null;
	}

	private List<IChangeSetHandle> linkedChangeSets(IWorkItemHandle workItem) {
		LinkManager links = (LinkManager) repo.getClientLibrary(ILinkManager.class);
		List<IChangeSetHandle> changeSets = new ArrayList<IChangeSetHandle>();
		for (ILink link : links.find(new String[] { FilesystemWorkItemService.CHANGE_SET_LINK }, new IReference[] { new ItemReference(workItem) }, true)) {
			changeSets.add((IChangeSetHandle) ((IItemReference) link.getSourceRef()).getReferencedItem());
		}
		return changeSets;
	}

	private void check(IItemHandle handle, Class<?> kind) throws TeamRepositoryException {
		checkNotNull(handle, kind.getSimpleName());
		if (!kind.isInstance(repo.getItem(handle))) {
			throw new TeamRepositoryException("No " + kind.getSimpleName() + " " + handle.getItemId()); //$NON-NLS-1$ //$NON-NLS-2$
		}
	}

	private void checkAll(IContributorHandle[] contributors) throws TeamRepositoryException {
		checkNotNull(contributors, "reviewers"); //$NON-NLS-1$
		for (IContributorHandle contributor : contributors) {
			check(contributor, IContributor.class);
		}
	}

	private static void checkNotNull(Object value, String name) {
		if (value == null) {
			throw new IllegalArgumentException(name + " is null"); //$NON-NLS-1$
		}
	}
}
