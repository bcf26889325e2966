// Stand-in for the host platform: the locks held in a stream (the stand-in keeps none).
package com.ibm.team.scm.common.dto;

import com.ibm.team.scm.common.IWorkspaceHandle;

import java.util.List;

public interface IStreamLockReport {

	Factory FACTORY = (workspace, locks) -> new IStreamLockReport() { };

	public interface Factory { IStreamLockReport createInstance(IWorkspaceHandle workspace, List<IComponentLockReport> locks); }
}
