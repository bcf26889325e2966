// Stand-in for the host platform: the sandboxes on disk and the shares that tie their folders to workspaces.
package com.ibm.team.filesystem.client.internal;

import com.ibm.team.filesystem.client.FileSystemClientException;
import com.ibm.team.filesystem.client.ILocalChangeManager;
import com.ibm.team.filesystem.client.ISandbox;
import com.ibm.team.filesystem.client.IShare;
import com.ibm.team.filesystem.client.IShareable;
import com.ibm.team.filesystem.client.internal.utils.ConfigurationDescriptor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;

public class SharingManager {

	private static final SharingManager INSTANCE = new SharingManager();

	private final List<Sandbox> sandboxes = new ArrayList<Sandbox>();
	private final LocalChangeManager localChangeManager = new LocalChangeManager();

	public static SharingManager getInstance() {
		return INSTANCE;
	}

	/** The sandbox at the root folder, made (folder included) when there is none yet. */
	public synchronized Sandbox getSandbox(IPath root) {
		for (Sandbox sandbox : sandboxes) {
			if (sandbox.getRoot().equals(root)) {
				return sandbox;
			}
		}
		Sandbox sandbox = new Sandbox(root);
		sandboxes.add(sandbox);
		return sandbox;
	}

	/** The ignore rules are read from disk when asked; there are no cached events to flush. */
	public IgnoreManager getIgnoreManager() {
		return (shareables, monitor) -> {
		};
	}

	public interface IgnoreManager { void flushInAbsenceOfEvents(Collection<IShareable> shareables, IProgressMonitor monitor) throws FileSystemClientException; }

	/** The shares of the descriptor's workspace and component in all sandboxes. */
	public synchronized Collection<IShare> getShares(ConfigurationDescriptor descriptor, IProgressMonitor monitor) throws FileSystemClientException {
		List<IShare> shares = new ArrayList<IShare>();
		for (Sandbox sandbox : sandboxes) {
			for (Share share : sandbox.getShares()) {
				if (share.matches(descriptor.connectionHandle, descriptor.componentHandle)) {
					shares.add(share);
				}
			}
		}
		return shares;
	}

	public ILocalChangeManager getLocalChangeManager() {
		return localChangeManager;
	}

	/** The sandboxes holding a share of the descriptor's workspace and component. */
	public Collection<ISandbox> getSandboxes(ConfigurationDescriptor descriptor, IProgressMonitor monitor) throws FileSystemClientException {
		Collection<ISandbox> result = new LinkedHashSet<ISandbox>();
		for (IShare share : getShares(descriptor, monitor)) {
			result.add(share.getSandbox());
		}
		return result;
	}
}
