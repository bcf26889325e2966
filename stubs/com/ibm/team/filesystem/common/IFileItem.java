// Stand-in for the host platform: only what this plug-in calls.
package com.ibm.team.filesystem.common;

import com.ibm.team.repository.common.model.Handles;
import com.ibm.team.repository.common.IItemType;

public interface IFileItem extends IFileItemHandle {

	IItemType ITEM_TYPE = Handles.FILE_ITEM;
}
