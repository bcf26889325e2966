// Stand-in for the host platform: only what this plug-in calls.
package com.ibm.team.filesystem.client.operations;

import com.ibm.team.scm.client.IWorkspaceConnection;
import com.ibm.team.scm.common.IChangeSetHandle;
import java.util.List;

public interface IDiscardOperation extends IFileSystemOperation, IRefreshingOperation, ICheckinOptions {

	void discard(IWorkspaceConnection workspace, List<IChangeSetHandle> changeSets);
}
