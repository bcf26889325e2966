/*
 * Holds the inputs for submitting change sets for review: the comment, reviewers, subject, work
 * items and repository, the change sets each paired with a workspace connection, the due date, an
 * optional target stream, and whether the user picked the work item. Both constructors end in the
 * ten-argument one, which sets every field once. The getters return the stored references, so the
 * collections and the reviewer array are shared with whoever built the object.
 */
package com.ibm.team.filesystem.client.workitems.operations;

import com.ibm.team.repository.client.ITeamRepository;
import com.ibm.team.repository.common.IContributorHandle;
import com.ibm.team.scm.client.IWorkspaceConnection;
import com.ibm.team.scm.common.IChangeSetHandle;
import com.ibm.team.scm.common.IWorkspaceHandle;
import com.ibm.team.workitem.common.model.IWorkItemHandle;

import java.sql.Timestamp;
import java.util.Collection;

public class SubmitForReviewParameter {

    /**
     * Pairs a change set with a workspace connection, so one submission can name change sets that
     * come from different workspaces.
     */
    public static class ChangeSetReview {

        private final IChangeSetHandle changeSet;

        private final IWorkspaceConnection source;

        public ChangeSetReview(IChangeSetHandle changeSet, IWorkspaceConnection source) {
            this.changeSet = changeSet;
            this.source = source;
        }

        public IChangeSetHandle getChangeSet() {
            return changeSet;
        }

        public IWorkspaceConnection getSource() {
            return source;
        }
    }

    private final String comment;

    private final IContributorHandle[] reviewers;

    private final boolean suspend;

    private final String subject;

    private final Collection<IWorkItemHandle> workItems;

    private final Collection<ChangeSetReview> changeSetReviews;

    private final ITeamRepository repo;
    
    /**
     * Stays null when the caller gives no due date, and nothing in this class checks its value.
     */
    private final Timestamp dueDate;

    private final IWorkspaceHandle fCodeReviewTargetStream;
    
    private final boolean bUserSelectedWI;

    
    public SubmitForReviewParameter(String comment, IContributorHandle[] reviewers, boolean suspendChangeSets, String approvalSubject, 
    		Collection<IWorkItemHandle> workItems, Collection<ChangeSetReview> changeSetReviews, ITeamRepository repo, 
    		Timestamp dueDateParam, boolean bUserPickedWI) {
        // Delegates with a null target stream, so getCodeReviewTargetStream returns null for
        // objects built this way.
        this( comment,  reviewers,  suspendChangeSets,  approvalSubject, 
        		workItems,  changeSetReviews,  repo, dueDateParam, null, bUserPickedWI);
    }
    
    /**
     * Stores every argument as given, with no null or range checks. A null reviewers array or
     * collection reaches the getters unchanged.
     */
    public SubmitForReviewParameter(String comment, IContributorHandle[] reviewers, boolean suspendChangeSets, String approvalSubject, 
    		Collection<IWorkItemHandle> workItems, Collection<ChangeSetReview> changeSetReviews, ITeamRepository repo, 
    		Timestamp dueDateParam, IWorkspaceHandle codeReviewTargetStream, boolean bUserPickedWI) {
        this.comment = comment;
        this.reviewers = reviewers;
        this.suspend = suspendChangeSets;
        this.subject = approvalSubject;
        this.workItems = workItems;
        this.changeSetReviews = changeSetReviews;
        this.repo = repo;
        this.dueDate = dueDateParam;
        this.fCodeReviewTargetStream = codeReviewTargetStream;
        this.bUserSelectedWI = bUserPickedWI;
    }

    public String getComment() {
        return comment;
    }

    public IContributorHandle[] getReviewers() {
        return reviewers;
    }

    public boolean isSuspend() {
        return suspend;
    }

    public String getSubject() {
        return subject;
    }

    public Collection<IWorkItemHandle> getWorkItems() {
        return workItems;
    }

    public Collection<ChangeSetReview> getChangeSetReviews() {
        return changeSetReviews;
    }

    public ITeamRepository getRepo() {
        return repo;
    }

	public Timestamp getDueDate() {
		return dueDate;
	}

	public IWorkspaceHandle getCodeReviewTargetStream() {
		return fCodeReviewTargetStream;
	}

	public boolean isUserSelectedWI() {
		return bUserSelectedWI;
	}
}
