// Stand-in for the host platform: only what this plug-in calls.
package com.ibm.team.filesystem.client.internal;

import com.ibm.team.filesystem.client.FileSystemClientException;
import com.ibm.team.filesystem.client.ILocalChangeManager;
import com.ibm.team.filesystem.client.ISandbox;
import com.ibm.team.filesystem.client.IShare;
import com.ibm.team.filesystem.client.IShareable;
import com.ibm.team.filesystem.client.internal.utils.ConfigurationDescriptor;
import java.util.Collection;
import org.eclipse.core.runtime.IProgressMonitor;

public class SharingManager {

	public static SharingManager getInstance() {
		throw new UnsupportedOperationException("stand-in: not yet"); //$NON-NLS-1$
	}

	public IgnoreManager getIgnoreManager() {
		throw new UnsupportedOperationException("stand-in: not yet"); //$NON-NLS-1$
	}

	public interface IgnoreManager { void flushInAbsenceOfEvents(Collection<IShareable> shareables, IProgressMonitor monitor) throws FileSystemClientException; }

	public Collection<IShare> getShares(ConfigurationDescriptor descriptor, IProgressMonitor monitor) throws FileSystemClientException {
		throw new UnsupportedOperationException("stand-in: not yet"); //$NON-NLS-1$
	}

	public ILocalChangeManager getLocalChangeManager() {
		throw new UnsupportedOperationException("stand-in: not yet"); //$NON-NLS-1$
	}

	public Collection<ISandbox> getSandboxes(ConfigurationDescriptor descriptor, IProgressMonitor monitor) throws FileSystemClientException {
		throw new UnsupportedOperationException("stand-in: not yet"); //$NON-NLS-1$
	}
}
