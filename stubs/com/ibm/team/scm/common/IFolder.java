// Stand-in for the host platform: only what this plug-in calls.
package com.ibm.team.scm.common;

import com.ibm.team.repository.common.model.Handles;
import com.ibm.team.repository.common.IItemType;

public interface IFolder extends IFolderHandle {

	IItemType ITEM_TYPE = Handles.FOLDER;
}
