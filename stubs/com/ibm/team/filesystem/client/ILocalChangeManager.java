// Stand-in for the host platform: only what this plug-in calls.
package com.ibm.team.filesystem.client;

import com.ibm.team.scm.common.IComponentHandle;
import com.ibm.team.scm.common.IContextHandle;
import org.eclipse.core.runtime.IProgressMonitor;

public interface ILocalChangeManager {

	void syncPendingChanges(IContextHandle context, IComponentHandle component, ISandbox sandbox, IProgressMonitor monitor) throws FileSystemClientException;

	ILocalChange[] getPendingChanges(IContextHandle context, IComponentHandle component, ISandbox sandbox) throws FileSystemClientException;

	ILocalChange[] getPendingChanges(IShare[] shares);
}
