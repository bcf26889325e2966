// Stand-in for the host platform: only what this plug-in calls.
package com.ibm.team.filesystem.client.internal.copyfileareas;

import com.ibm.team.repository.common.TeamRepositoryException;
import org.eclipse.core.runtime.IProgressMonitor;

public interface ICopyFileAreasLock {

	void release(IProgressMonitor monitor) throws TeamRepositoryException;
}
