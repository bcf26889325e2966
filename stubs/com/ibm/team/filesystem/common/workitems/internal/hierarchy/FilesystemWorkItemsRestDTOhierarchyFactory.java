// Stand-in for the host platform: only what this plug-in calls.
package com.ibm.team.filesystem.common.workitems.internal.hierarchy;

import com.ibm.team.repository.common.transport.Dtos;

public interface FilesystemWorkItemsRestDTOhierarchyFactory {

	FilesystemWorkItemsRestDTOhierarchyFactory eINSTANCE = Dtos.factory(FilesystemWorkItemsRestDTOhierarchyFactory.class);

	WorkItemHierarchyRootDTO createWorkItemHierarchyRootDTO();

	WorkItemHierarchyNodeDTO createWorkItemHierarchyNodeDTO();
}
