// Stand-in for the host platform: a full work item; getWorkingCopy gives an editable copy that a save puts back.
package com.ibm.team.workitem.common.internal.model;

import com.ibm.team.foundation.common.text.XMLString;
import com.ibm.team.process.common.IDevelopmentLine;
import com.ibm.team.process.common.IProjectAreaHandle;
import com.ibm.team.repository.client.internal.TeamRepository;
import com.ibm.team.repository.common.IContributorHandle;
import com.ibm.team.repository.common.StaleDataException;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.common.UUID;
import com.ibm.team.repository.common.model.ItemHandle;
import com.ibm.team.repository.common.model.Handles;
import com.ibm.team.workitem.common.model.IComment;
import com.ibm.team.workitem.common.model.IWorkItem;
import com.ibm.team.workitem.common.model.IWorkItemHandle;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;

public class WorkItem extends Handles.WorkItem implements IWorkItem {

	public static final String OPEN = "open"; //$NON-NLS-1$
	public static final String RESOLVED = "resolved"; //$NON-NLS-1$

	/** A comment: its creator, text and date. */
	public static class Comment implements IComment {
		public final IContributorHandle creator;
		public final XMLString content;
		public final Date date = new Date();

		Comment(IContributorHandle creator, XMLString content) {
			this.creator = creator;
			this.content = content;
		}
	}

	private final int id;
	private final String summary;
	private final IProjectAreaHandle projectArea;
	private final String workItemType;
	private IContributorHandle owner;
	private IContributorHandle creator;
	private IDevelopmentLine.IIterationHandle target;
	private String state = OPEN;
	private Approvals approvals = new Approvals();
	public final List<Comment> comments = new ArrayList<Comment>();
	public final List<IContributorHandle> subscribers = new ArrayList<IContributorHandle>();
	/** The workflow action a save applies (set on a working copy). */
	public String workflowAction;

	public WorkItem(int id, String summary, IProjectAreaHandle projectArea, String workItemType) {
		super(ITEM_TYPE, UUID.generate(), UUID.generate(), null);
		this.id = id;
		this.summary = summary;
		this.projectArea = projectArea;
		this.workItemType = workItemType;
	}

	/** A copy with the same item id and state, for editing. */
	private WorkItem(WorkItem original) {
		super(ITEM_TYPE, original.getItemId(), original.getStateId(), original.getOrigin());
		id = original.id;
		summary = original.summary;
		projectArea = original.projectArea;
		workItemType = original.workItemType;
		owner = original.owner;
		creator = original.creator;
		target = original.target;
		state = original.state;
		approvals = original.approvals.copy();
		comments.addAll(original.comments);
		subscribers.addAll(original.subscribers);
	}

	public int getId() {
		return id;
	}

	public IProjectAreaHandle getProjectArea() {
		return projectArea;
	}

	public String getWorkItemType() {
		return workItemType;
	}

	public Approvals getApprovals() {
		return approvals;
	}

	public Subscriptions getSubscriptions() {
		return contributor -> {
			if (!subscribers.contains(contributor)) {
				subscribers.add(contributor);
			}
		};
	}

	public Comments getComments() {
		return new Comments() {
			public IComment createComment(IContributorHandle commentCreator, XMLString content) {
				return new Comment(commentCreator, content);
			}

			public void append(IComment comment) {
				comments.add((Comment) comment);
			}
		};
	}

	public IContributorHandle getOwner() {
		return owner;
	}

	public void setOwner(IContributorHandle owner) {
		this.owner = owner;
	}

	public IContributorHandle getCreator() {
		return creator;
	}

	public void setCreator(IContributorHandle creator) {
		this.creator = creator;
	}

	public IDevelopmentLine.IIterationHandle getTarget() {
		return target;
	}

	public void setTarget(IDevelopmentLine.IIterationHandle iteration) {
		this.target = iteration;
	}

	public Object getWorkingCopy() {
		return new WorkItem(this);
	}

	public XMLString getHTMLSummary() {
		return XMLString.createFromPlainText(summary);
	}

	/**
	 * The state comes back as a plain string such as "open" or "resolved", whereas the platform's
	 * getState2 gives an Identifier of the state, so code run against this stub compares strings.
	 */
	public Object getState2() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	/** Whether this copy holds the same values as the other. */
	public boolean sameContent(WorkItem other) {
		return Objects.equals(owner, other.owner) && Objects.equals(creator, other.creator) && Objects.equals(target, other.target) && state.equals(other.state)
				&& approvals.descriptors.equals(other.approvals.descriptors) && approvals.approvals.equals(other.approvals.approvals)
				&& comments.equals(other.comments) && subscribers.equals(other.subscribers);
	}

	/**
	 * Saves this edited copy: a copy with the workflow action applied and a new state is stored and
	 * returned. Fails when the stored item changed since this copy was made.
	 */
	public WorkItem saveTo(TeamRepository repo) throws TeamRepositoryException {
		ItemHandle stored = repo.getItem(this);
		if (!(stored instanceof WorkItem)) {
			throw new TeamRepositoryException("No work item " + getItemId()); //$NON-NLS-1$
		}
		if (!stored.getStateId().equals(getStateId())) {
			throw new StaleDataException("Work item " + id + " was changed since it was read"); //$NON-NLS-1$ //$NON-NLS-2$
		}
		WorkItem saved = new WorkItem(this);
		if (workflowAction != null) {
			// The one plain workflow is used for every item whatever its type or project area,
			// while the platform applies the workflow the process configures for the work item
			// type; with it only the resolve action is accepted and a closed item cannot be
			// resolved again.
			saved.state = Workflow.PLAIN.stateAfter(state, workflowAction);
		}
		saved.newState();
		return repo.addItem(saved);
	}

	public IWorkItemHandle getItemHandle() {
		return (IWorkItemHandle) ITEM_TYPE.createItemHandle(getOrigin(), getItemId(), getStateId());
	}
}
