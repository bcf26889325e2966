// Stand-in for the host platform: only what this plug-in calls.
package com.ibm.team.process.common;

import com.ibm.team.repository.common.model.Handles;
import com.ibm.team.repository.common.IItemType;

public interface IProjectArea {

	IItemType ITEM_TYPE = Handles.PROJECT_AREA;
}
