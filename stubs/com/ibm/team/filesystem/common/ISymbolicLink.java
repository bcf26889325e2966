// Stand-in for the host platform: only what this plug-in calls.
package com.ibm.team.filesystem.common;

import com.ibm.team.repository.common.model.Handles;
import com.ibm.team.repository.common.IItemType;

public interface ISymbolicLink extends ISymbolicLinkHandle {

	IItemType ITEM_TYPE = Handles.SYMBOLIC_LINK;
}
