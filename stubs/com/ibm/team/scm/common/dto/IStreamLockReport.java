// Stand-in for the host platform: the locks held in a stream, by component.
package com.ibm.team.scm.common.dto;

import com.ibm.team.scm.common.IWorkspaceHandle;

import java.util.List;

public interface IStreamLockReport {

	Factory FACTORY = (workspace, locks) -> new IStreamLockReport() {
		public IWorkspaceHandle getStream() {
			return workspace;
		}

		public List<IComponentLockReport> getComponentLocks() {
			return locks;
		}
	};

	IWorkspaceHandle getStream();

	List<IComponentLockReport> getComponentLocks();

	public interface Factory { IStreamLockReport createInstance(IWorkspaceHandle workspace, List<IComponentLockReport> locks); }
}
