// Stand-in for the host platform: plain workspace write locks (see FlowNodeLock).
package com.ibm.team.filesystem.client.internal.utils;

import com.ibm.team.repository.common.IAuditable;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.scm.client.IWorkspaceConnection;
import com.ibm.team.scm.common.IComponentHandle;
import com.ibm.team.scm.common.IContextHandle;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;

public class WorkspaceLockUtil {

	public static FlowNodeLock acquireWrite(IWorkspaceConnection workspace, IComponentHandle component, IProgressMonitor monitor) throws TeamRepositoryException {
		return new FlowNodeLock(Collections.singletonList(new ConfigurationFacade(workspace, component)));
	}

	public static FlowNodeLock acquireWrite(Collection<ConfigurationFacade> configurations, Collection<IAuditable> determinants, IProgressMonitor monitor) throws TeamRepositoryException {
		return new FlowNodeLock(configurations);
	}

	public static FlowNodeLock acquireWriteForConfigurations(Collection<ConfigurationFacade> configurations, List<IContextHandle> targets, List<IAuditable> determinants, IProgressMonitor monitor) throws TeamRepositoryException {
		List<Object> locked = new ArrayList<Object>(configurations);
		locked.addAll(targets);
		return new FlowNodeLock(locked);
	}

	public static void release(FlowNodeLock lock) {
		if (lock != null) {
			lock.release();
		}
	}
}
