// Stand-in for the host platform: only what this plug-in calls.
package com.ibm.team.scm.common.dto;

import com.ibm.team.scm.common.IWorkspaceHandle;
import java.util.List;

public interface IStreamLockReport {

	Factory FACTORY = null;

	public interface Factory { IStreamLockReport createInstance(IWorkspaceHandle workspace, List<IComponentLockReport> locks); }
}
