// Stand-in for the host platform: only what this plug-in calls.
package com.ibm.team.filesystem.client.internal.copyfileareas;

import com.ibm.team.filesystem.client.internal.utils.ConfigurationFacade;
import com.ibm.team.repository.common.TeamRepositoryException;
import java.util.Collection;
import org.eclipse.core.runtime.IProgressMonitor;

public interface ICopyFileAreaManager {

	ICopyFileAreaManager instance = new CopyFileAreaManager();

	LockRequestFactory lockRequestFactory();

	public interface LockRequestFactory { ICopyFileAreaLockRequest getLockRequest(Collection<ConfigurationFacade> configurations, boolean write); }

	ICopyFileAreasLock lock(Collection<ICopyFileAreaLockRequest> requests, IProgressMonitor monitor) throws TeamRepositoryException;
}
