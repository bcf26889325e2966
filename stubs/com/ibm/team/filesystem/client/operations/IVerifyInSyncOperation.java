// Stand-in for the host platform: only what this plug-in calls.
package com.ibm.team.filesystem.client.operations;

import com.ibm.team.scm.client.IWorkspaceConnection;
import com.ibm.team.scm.common.IComponentHandle;

public interface IVerifyInSyncOperation extends IFileSystemOperation {

	void addToVerify(IWorkspaceConnection workspace, IComponentHandle component);
}
