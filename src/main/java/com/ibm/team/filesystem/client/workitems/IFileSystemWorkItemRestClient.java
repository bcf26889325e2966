/*
 * Declares the non-CRUD code review calls that a client makes to the server. Each method takes a
 * single parameter object plus a progress monitor and either returns a result DTO or returns
 * nothing. Any of them may throw TeamRepositoryException.
 */
package com.ibm.team.filesystem.client.workitems;

import com.ibm.team.filesystem.client.workitems.rest.parameters.ParmsCombineChangeSets;
import com.ibm.team.filesystem.client.workitems.rest.parameters.ParmsDuplicateChangeSet;
import com.ibm.team.filesystem.client.workitems.rest.parameters.ParmsGetCodeReviewTargetStream;
import com.ibm.team.filesystem.client.workitems.rest.parameters.ParmsPostChangeSetWorkItem;
import com.ibm.team.filesystem.client.workitems.rest.parameters.ParmsPostDeliverAndResolve;
import com.ibm.team.filesystem.client.workitems.rest.parameters.ParmsPostSubmitForReview;
import com.ibm.team.filesystem.client.workitems.rest.parameters.ParmsRefreshItems;
import com.ibm.team.filesystem.client.workitems.rest.parameters.ParmsWorkItemHierarchy;
import com.ibm.team.filesystem.common.workitems.internal.hierarchy.WorkItemHierarchyRootDTO;
import com.ibm.team.filesystem.common.workitems.internal.rest.CombineChangeSetsResultDTO;
import com.ibm.team.filesystem.common.workitems.internal.rest.DeliverAndResolveResultDTO;
import com.ibm.team.filesystem.common.workitems.internal.rest.SubmitForReviewResultDTO;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.scm.common.internal.rich.rest.dto.ScmWorkspace;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * An interface to provide access to non-CRUD services for Code Reviews
 */
public interface IFileSystemWorkItemRestClient {

	/**
	 * Takes the deliver-and-resolve parameters and returns a DeliverAndResolveResultDTO that
	 * reports the outcome to the caller.
	 */
	DeliverAndResolveResultDTO postDeliverAndResolve(ParmsPostDeliverAndResolve parms,
			IProgressMonitor monitor) throws TeamRepositoryException;
	
	SubmitForReviewResultDTO postSubmitForReview(ParmsPostSubmitForReview parms,
			IProgressMonitor monitor) throws TeamRepositoryException;
	
	/**
	 * Adding and removing a change-set work item both use ParmsPostChangeSetWorkItem. Only the
	 * method chosen decides the direction of the change.
	 */
	void postAddWorkItem(ParmsPostChangeSetWorkItem parms,
			IProgressMonitor monitor) throws TeamRepositoryException;

	void postRemoveWorkItem(ParmsPostChangeSetWorkItem parms,
			IProgressMonitor monitor) throws TeamRepositoryException;

	/**
	 * Returns the root DTO of a work item hierarchy, built from the request in
	 * ParmsWorkItemHierarchy.
	 */
	WorkItemHierarchyRootDTO getWorkItemHierarchy(ParmsWorkItemHierarchy parms,
			IProgressMonitor monitor) throws TeamRepositoryException;

	void postRefreshWorkItems(ParmsRefreshItems parms, IProgressMonitor monitor)
			throws TeamRepositoryException;

	/**
	 * Returns the target stream as an ScmWorkspace DTO, not as a workspace handle.
	 */
	ScmWorkspace getCodeReviewTargetStream(ParmsGetCodeReviewTargetStream parms, IProgressMonitor monitor) throws TeamRepositoryException;

	/**
	 * Combining change sets and duplicating a change set both return CombineChangeSetsResultDTO,
	 * so callers read both results the same way.
	 */
	CombineChangeSetsResultDTO postCombineChangeSets(ParmsCombineChangeSets parms,
            IProgressMonitor monitor) throws TeamRepositoryException;
	CombineChangeSetsResultDTO postDuplicateChangeSet(ParmsDuplicateChangeSet parms,
            IProgressMonitor monitor) throws TeamRepositoryException;

}
