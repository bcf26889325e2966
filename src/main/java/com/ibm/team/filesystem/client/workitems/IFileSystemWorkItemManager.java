package com.ibm.team.filesystem.client.workitems;

import com.ibm.team.filesystem.client.operations.IDeliverOperation;
import com.ibm.team.links.common.ILink;
import com.ibm.team.process.common.advice.IOperationReport;
import com.ibm.team.repository.common.IContributorHandle;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.scm.client.IWorkspaceConnection;
import com.ibm.team.scm.common.IChangeSetHandle;
import com.ibm.team.scm.common.IWorkspaceHandle;
import com.ibm.team.scm.common.dto.IChangeHistorySyncReport;
import com.ibm.team.scm.common.dto.IComponentLockReport;
import com.ibm.team.workitem.common.model.IWorkItem;
import com.ibm.team.workitem.common.model.IWorkItemHandle;

import java.sql.Timestamp;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * {@link IFileSystemWorkItemManager} is a client library that provides work item functionality for filesystem clients.
 * <p>
 * This is an internal interface and its implementation is subject to change.
 */
public interface IFileSystemWorkItemManager {
	
	/**
	 * Delivers the source sandboxes changesets to the targets repository sandbox.
	 * 
	 * @param syncReport change history sync report of the source workspace
	 * @param source source repository sandbox
	 * @param target target repository sandbox
	 * @param changeSets change sets to include in the delivery
	 * @param toRelease set of component lock reports
	 * @param workItems list of work items related to the changesets to be delivered
	 * @param automaticClose if all work items must be closed
	 * @param comment comment for each added comment
	 * @param addReview shall a review be added?
	 * @param reviewName name of the review
	 * @param assignees reviewers
	 * @param dueDate due date of the review
	 * @param deliverOperation deliver operation containing any pre-conditions for the deliver
	 * @param monitor monitor for the operation
	 * @return {@link IOperationReport} of the performed deliver operation
	 * @throws TeamRepositoryException in case of an error
	 */
	public IOperationReport deliverAndResolve(final IChangeHistorySyncReport syncReport, final IWorkspaceConnection source,
			final IWorkspaceConnection target, final List<IChangeSetHandle> changeSets, final List<IComponentLockReport> toRelease,
			final List<IWorkItem> workItems, final boolean automaticClose, final String comment, final boolean addReview,
			final String reviewName, final List<IContributorHandle> assignees, final Timestamp dueDate, IDeliverOperation deliverOperation,
			final IProgressMonitor monitor) throws TeamRepositoryException;
	
	/**
	 * Links one change set to each given work item. The implementation rejects a null change set,
	 * or a null or empty work item array, with IllegalArgumentException. The stream may be null,
	 * as the component link creator passes it.
	 */
	List<ILink> createLink(IWorkspaceHandle stream, IChangeSetHandle cs, IWorkItemHandle[] wis, IProgressMonitor pm) 
		throws TeamRepositoryException;
	
	/**
	 * Removes the given links. A null or empty list is rejected with IllegalArgumentException
	 * before any server call.
	 */
	void deleteLinks(List<ILink> links, IProgressMonitor pm) throws TeamRepositoryException;

}
