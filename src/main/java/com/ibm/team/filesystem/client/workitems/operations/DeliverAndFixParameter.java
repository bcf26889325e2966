/*
 * Bundles every input of a deliver-and-fix request, which IDeliverAndFixOperation.deliverAndFix
 * takes as its single argument. It holds the change sets, the source and target workspace
 * connections, the sync report and the work items. It also holds the optional review data
 * (comment, subject and reviewers), the resolve flag and a due date. Every field is final and is
 * set only by the constructor, and there are no setters.
 */
package com.ibm.team.filesystem.client.workitems.operations;

import com.ibm.team.repository.common.IContributorHandle;
import com.ibm.team.scm.client.IWorkspaceConnection;
import com.ibm.team.scm.common.IChangeSetHandle;
import com.ibm.team.scm.common.dto.IChangeHistorySyncReport;
import com.ibm.team.workitem.common.model.IWorkItemHandle;

import java.sql.Timestamp;
import java.util.Collection;
import java.util.Collections;

public class DeliverAndFixParameter {
    private final String comment;
    private final String subject;
    private final IContributorHandle[] reviewers;
    private final IWorkspaceConnection source;
    private final IWorkspaceConnection target;
    private final Collection<IWorkItemHandle> workItems;
    private final IChangeHistorySyncReport syncReport;
    private final Collection<IChangeSetHandle> changeSets;
    private final boolean shouldResolve;
    private final Timestamp dueDate;

    public DeliverAndFixParameter(final Collection<IChangeSetHandle> changeSets, final String comment,
            final String subject, final IContributorHandle[] reviewers,
            final Collection<IWorkItemHandle> workItems, final IChangeHistorySyncReport syncReport,
            final IWorkspaceConnection source, final IWorkspaceConnection target, boolean shouldResolve, Timestamp dueDate) {
        // Change sets and work items are wrapped as read-only views, so callers of the getters
        // cannot add or remove entries. The caller's original collections can still change
        // underneath these views. A null collection makes Collections.unmodifiableCollection throw
        // NullPointerException here.
        this.changeSets = Collections.unmodifiableCollection(changeSets);
        this.comment = comment;
        this.subject = subject;
        // The reviewers array is stored as given, without a copy, and getReviewers returns that
        // same array.
        this.reviewers = reviewers;
        this.workItems = Collections.unmodifiableCollection(workItems);
        this.syncReport = syncReport;
        this.source = source;
        this.target = target;
        this.shouldResolve = shouldResolve;
        this.dueDate = dueDate;
    }

    public String getComment() {
        return comment;
    }

    public String getSubject() {
        return subject;
    }

    public IContributorHandle[] getReviewers() {
        return reviewers;
    }

    public IWorkspaceConnection getSource() {
        return source;
    }

    public IWorkspaceConnection getTarget() {
        return target;
    }

    public Collection<IWorkItemHandle> getWorkItems() {
        return workItems;
    }

    public IChangeHistorySyncReport getSyncReport() {
        return syncReport;
    }

    public Collection<IChangeSetHandle> getChangeSets() {
        return changeSets;
    }
    
    public boolean isShouldResolve(){
        return shouldResolve;
    }

	public Timestamp getDueDate() {
		return dueDate;
	}
}
