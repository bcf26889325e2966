// Stand-in for the host platform: plain locks on the copy file areas of configurations; they only record what they hold.
package com.ibm.team.filesystem.client.internal.copyfileareas;

import com.ibm.team.filesystem.client.internal.utils.ConfigurationFacade;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;

public class CopyFileAreaManager implements ICopyFileAreaManager {

	/** A request to lock the copy file areas of some configurations. */
	public static class LockRequest implements ICopyFileAreaLockRequest {
		public final Collection<ConfigurationFacade> configurations;
		public final boolean write;

		LockRequest(Collection<ConfigurationFacade> configurations, boolean write) {
			this.configurations = configurations;
			this.write = write;
		}
	}

	/** The requests currently locked. */
	public final List<ICopyFileAreaLockRequest> held = new ArrayList<ICopyFileAreaLockRequest>();

	public LockRequestFactory lockRequestFactory() {
		return LockRequest::new;
	}

	public synchronized ICopyFileAreasLock lock(final Collection<ICopyFileAreaLockRequest> requests, IProgressMonitor monitor) {
		held.addAll(requests);
		return m -> {
			synchronized (CopyFileAreaManager.this) {
				held.removeAll(requests);
			}
		};
	}
}
