// Stand-in for the host platform: a sandbox, a real folder on disk that holds shares.
package com.ibm.team.filesystem.client.internal;

import com.ibm.team.filesystem.client.ISandbox;
import com.ibm.team.filesystem.client.IShare;
import com.ibm.team.scm.client.IWorkspaceConnection;
import com.ibm.team.scm.common.IComponentHandle;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;

public class Sandbox implements ISandbox {

	private final IPath root;
	private final List<Share> shares = new ArrayList<Share>();

	Sandbox(IPath root) {
		this.root = root;
		root.toFile().mkdirs();
	}

	/** Shares the folder (relative to the root, made when missing) as the workspace's component. */
	public synchronized Share share(String folder, IWorkspaceConnection workspace, IComponentHandle component) {
		Share share = new Share(this, root.append(folder).makeRelativeTo(root), workspace, component);
		root.append(folder).toFile().mkdirs();
		shares.add(share);
		return share;
	}

	public synchronized List<Share> getShares() {
		return new ArrayList<Share>(shares);
	}

	public IPath getRoot() {
		return root;
	}

	/** The folder that keeps backups of files the client overwrote; no share sees it. */
	public IPath getShed() {
		return root.append(".shed"); //$NON-NLS-1$
	}

	public boolean isCaseSensitive() {
		return !new File(root.toFile(), "A").equals(new File(root.toFile(), "a")); //$NON-NLS-1$ //$NON-NLS-2$
	}

	public IShare[] allShares(IProgressMonitor monitor) {
		return getShares().toArray(new IShare[0]);
	}

	/** A sandbox whose root folder is gone is corrupted. */
	public boolean isCorrupted(IProgressMonitor monitor) {
		return !root.toFile().isDirectory();
	}
}
