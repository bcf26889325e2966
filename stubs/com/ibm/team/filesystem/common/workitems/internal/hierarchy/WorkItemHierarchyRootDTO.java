// Stand-in for the host platform: only what this plug-in calls.
package com.ibm.team.filesystem.common.workitems.internal.hierarchy;

import com.ibm.team.filesystem.common.internal.rest.client.core.ChangeSetDTO;
import java.util.List;

public interface WorkItemHierarchyRootDTO {

	List<ChangeSetDTO> getChangeSets();

	List<WorkItemHierarchyNodeDTO> getChildren();
}
