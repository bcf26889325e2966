// Stand-in for the host platform: plain locks on the copy file areas of configurations; the in-memory host runs one operation at a time, so they hold nothing.
package com.ibm.team.filesystem.client.internal.copyfileareas;

import java.util.Collection;

import org.eclipse.core.runtime.IProgressMonitor;

public class CopyFileAreaManager implements ICopyFileAreaManager {

	/** A request to lock the copy file areas of some configurations. */
	public static class LockRequest implements ICopyFileAreaLockRequest {
	}

	public LockRequestFactory lockRequestFactory() {
		return (configurations, write) -> new LockRequest();
	}

	public ICopyFileAreasLock lock(Collection<ICopyFileAreaLockRequest> requests, IProgressMonitor monitor) {
		return m -> {
			// nothing is held
		};
	}
}
