// Stand-in for the host platform: only what this plug-in calls.
package com.ibm.team.filesystem.common.workitems.internal.hierarchy;

import com.ibm.team.filesystem.common.internal.rest.client.core.ChangeSetDTO;
import com.ibm.team.filesystem.common.workitems.internal.rest.WorkItemDTO;
import java.util.List;

public interface WorkItemHierarchyNodeDTO {

	void setWorkItem(WorkItemDTO workItem);

	void setRepositoryURL(String url);

	List<WorkItemHierarchyNodeDTO> getChildren();

	List<ChangeSetDTO> getChangeSets();

	WorkItemDTO getWorkItem();
}
