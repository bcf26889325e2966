// Stand-in for the host platform: plain workspace write locks; the in-memory host runs one operation at a time, so they hold nothing.
package com.ibm.team.filesystem.client.internal.utils;

import com.ibm.team.repository.common.IAuditable;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.scm.client.IWorkspaceConnection;
import com.ibm.team.scm.common.IComponentHandle;
import com.ibm.team.scm.common.IContextHandle;

import java.util.Collection;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;

public class WorkspaceLockUtil {

	public static FlowNodeLock acquireWrite(IWorkspaceConnection workspace, IComponentHandle component, IProgressMonitor monitor) throws TeamRepositoryException {
		return new FlowNodeLock();
	}

	public static FlowNodeLock acquireWrite(Collection<ConfigurationFacade> configurations, Collection<IAuditable> determinants, IProgressMonitor monitor) throws TeamRepositoryException {
		return new FlowNodeLock();
	}

	public static FlowNodeLock acquireWriteForConfigurations(Collection<ConfigurationFacade> configurations, List<IContextHandle> targets, List<IAuditable> determinants, IProgressMonitor monitor) throws TeamRepositoryException {
		return new FlowNodeLock();
	}

	public static void release(FlowNodeLock lock) {
		// nothing is held
	}
}
