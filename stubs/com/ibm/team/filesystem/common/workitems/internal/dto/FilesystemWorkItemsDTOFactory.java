// Stand-in for the host platform: only what this plug-in calls.
package com.ibm.team.filesystem.common.workitems.internal.dto;

public interface FilesystemWorkItemsDTOFactory {

	FilesystemWorkItemsDTOFactory eINSTANCE = null;

	DeliverAndResolveDTO createDeliverAndResolveDTO();
}
