// Stand-in for the host platform: only what this plug-in calls.
package com.ibm.team.filesystem.common.workitems.internal.hierarchy;

public interface FilesystemWorkItemsRestDTOhierarchyFactory {

	FilesystemWorkItemsRestDTOhierarchyFactory eINSTANCE = null;

	WorkItemHierarchyRootDTO createWorkItemHierarchyRootDTO();

	WorkItemHierarchyNodeDTO createWorkItemHierarchyNodeDTO();
}
