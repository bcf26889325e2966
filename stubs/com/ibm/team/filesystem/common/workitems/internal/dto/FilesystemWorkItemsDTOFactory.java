// Stand-in for the host platform: only what this plug-in calls.
package com.ibm.team.filesystem.common.workitems.internal.dto;

import com.ibm.team.repository.common.transport.Dtos;

public interface FilesystemWorkItemsDTOFactory {

	FilesystemWorkItemsDTOFactory eINSTANCE = Dtos.factory(FilesystemWorkItemsDTOFactory.class);

	DeliverAndResolveDTO createDeliverAndResolveDTO();
}
