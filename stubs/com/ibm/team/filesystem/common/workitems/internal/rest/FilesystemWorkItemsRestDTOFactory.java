// Stand-in for the host platform: only what this plug-in calls.
package com.ibm.team.filesystem.common.workitems.internal.rest;

import com.ibm.team.repository.common.transport.Dtos;

public interface FilesystemWorkItemsRestDTOFactory {

	FilesystemWorkItemsRestDTOFactory eINSTANCE = Dtos.factory(FilesystemWorkItemsRestDTOFactory.class);

	CombineChangeSetsResultDTO createCombineChangeSetsResultDTO();

	DeliverAndResolveResultDTO createDeliverAndResolveResultDTO();

	SubmitForReviewResultDTO createSubmitForReviewResultDTO();

	WorkItemResultDTO createWorkItemResultDTO();

	WorkItemDTO createWorkItemDTO();
}
