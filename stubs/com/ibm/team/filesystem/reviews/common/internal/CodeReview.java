// Stand-in for the host platform: a full code review item, one per work item.
package com.ibm.team.filesystem.reviews.common.internal;

import com.ibm.team.filesystem.reviews.common.ICodeReview;
import com.ibm.team.repository.common.IContributorHandle;
import com.ibm.team.repository.common.UUID;
import com.ibm.team.repository.common.model.Handles;
import com.ibm.team.scm.common.IChangeSetHandle;
import com.ibm.team.scm.common.IWorkspaceHandle;
import com.ibm.team.workitem.common.model.IWorkItemHandle;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

/**
 * The review of one work item: its target stream, reviewers, state, issues, comments, the review
 * time reported so far and the change sets linked to the work item when it was last saved.
 */
public class CodeReview extends Handles.CodeReview implements ICodeReview {

	/**
	 * DRAFT: made, not yet submitted. SUBMITTED: waiting for its reviewers. IN_PROGRESS: being
	 * reviewed. APPROVED, RETURNED: reviewed. CLOSED: done; it allows no change at all.
	 */
	public enum State {
		DRAFT, SUBMITTED, IN_PROGRESS, APPROVED, RETURNED, CLOSED
	}

	/** The changes of a review: the states each is allowed from and the state it leads to. */
	public enum Action {
		SUBMIT(State.SUBMITTED, State.DRAFT, State.RETURNED),
		START(State.IN_PROGRESS, State.SUBMITTED),
		RESTART(State.IN_PROGRESS, State.APPROVED, State.RETURNED),
		APPROVE(State.APPROVED, State.SUBMITTED, State.IN_PROGRESS),
		RETURN(State.RETURNED, State.SUBMITTED, State.IN_PROGRESS),
		CLOSE(State.CLOSED, State.DRAFT, State.SUBMITTED, State.IN_PROGRESS, State.APPROVED, State.RETURNED),
		/** Target stream, reviewers and issues: changed in every state but CLOSED, state kept. */
		EDIT(null, State.DRAFT, State.SUBMITTED, State.IN_PROGRESS, State.APPROVED, State.RETURNED);

		final State to;
		final EnumSet<State> from;

		Action(State to, State first, State... rest) {
			this.to = to;
			this.from = EnumSet.of(first, rest);
		}
	}

	/** An issue raised on a file of the review. */
	public static class Issue {
		public final UUID issueId = UUID.generate();
		public final UUID fileId;
		public final String summary;

		public Issue(UUID fileId, String summary) {
			this.fileId = fileId;
			this.summary = summary;
		}
	}

	private final IWorkItemHandle workItem;
	private IWorkspaceHandle targetWorkspace;
	private State state = State.DRAFT;
	private int reviewDuration;
	public final List<IContributorHandle> reviewers = new ArrayList<IContributorHandle>();
	public final List<Issue> issues = new ArrayList<Issue>();
	public final List<String> comments = new ArrayList<String>();
	public final List<IChangeSetHandle> changeSets = new ArrayList<IChangeSetHandle>();

	public CodeReview(IWorkItemHandle workItem, IWorkspaceHandle targetWorkspace) {
		super(Handles.CODE_REVIEW, UUID.generate(), UUID.generate(), null);
		this.workItem = workItem;
		this.targetWorkspace = targetWorkspace;
	}

	/** A copy with the same item id and state. */
	public CodeReview copy() {
		CodeReview copy = new CodeReview(this);
		copy.targetWorkspace = targetWorkspace;
		copy.state = state;
		copy.reviewDuration = reviewDuration;
		copy.reviewers.addAll(reviewers);
		copy.issues.addAll(issues);
		copy.comments.addAll(comments);
		copy.changeSets.addAll(changeSets);
		return copy;
	}

	private CodeReview(CodeReview original) {
		super(Handles.CODE_REVIEW, original.getItemId(), original.getStateId(), original.getOrigin());
		workItem = original.workItem;
	}

	/** Moves the review by the action; false, and nothing changed, when its state does not allow it. */
	public boolean apply(Action action) {
		if (!action.from.contains(state)) {
			return false;
		}
		if (action.to != null) {
			state = action.to;
		}
		return true;
	}

	/** Keeps a comment given with a change (none when null) and the review time it reports. */
	public void record(String comment, int duration) {
		if (comment != null) {
			comments.add(comment);
		}
		reviewDuration += duration;
	}

	public IWorkItemHandle getWorkItem() {
		return workItem;
	}

	public IWorkspaceHandle getTargetWorkspace() {
		return targetWorkspace;
	}

	public void setTargetWorkspace(IWorkspaceHandle targetWorkspace) {
		this.targetWorkspace = targetWorkspace;
	}

	public State getState() {
		return state;
	}

	public int getReviewDuration() {
		return reviewDuration;
	}
}
