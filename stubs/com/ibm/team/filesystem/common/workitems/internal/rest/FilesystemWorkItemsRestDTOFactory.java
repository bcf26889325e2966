// Stand-in for the host platform: only what this plug-in calls.
package com.ibm.team.filesystem.common.workitems.internal.rest;

public interface FilesystemWorkItemsRestDTOFactory {

	FilesystemWorkItemsRestDTOFactory eINSTANCE = null;

	CombineChangeSetsResultDTO createCombineChangeSetsResultDTO();

	DeliverAndResolveResultDTO createDeliverAndResolveResultDTO();

	SubmitForReviewResultDTO createSubmitForReviewResultDTO();

	WorkItemResultDTO createWorkItemResultDTO();

	WorkItemDTO createWorkItemDTO();
}
