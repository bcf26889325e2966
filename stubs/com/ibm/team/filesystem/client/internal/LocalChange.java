// Stand-in for the host platform: a pending local change of a file in a share.
package com.ibm.team.filesystem.client.internal;

import com.ibm.team.filesystem.client.ILocalChange;
import com.ibm.team.filesystem.client.ResourceType;
import com.ibm.team.scm.common.IContextHandle;
import com.ibm.team.scm.common.IVersionableHandle;

import org.eclipse.core.runtime.IPath;

public class LocalChange implements ILocalChange {

	public static final String ADD = "add"; //$NON-NLS-1$
	public static final String MODIFY = "modify"; //$NON-NLS-1$
	public static final String DELETE = "delete"; //$NON-NLS-1$

	private final Share share;
	private final IPath path;
	private final IVersionableHandle target;
	private final String kind;

	LocalChange(Share share, IPath path, IVersionableHandle target, String kind) {
		this.share = share;
		this.path = path;
		this.target = target;
		this.kind = kind;
	}

	public Share getShare() {
		return share;
	}

	/** The file's path relative to its sandbox. */
	public IPath getPath() {
		return path;
	}

	/** The changed file. */
	public Shareable getShareable() {
		return new Shareable(share.getSandbox().getRoot(), path, ResourceType.FILE);
	}

	public String getKind() {
		return kind;
	}

	public IContextHandle getConnection() {
		return share.getWorkspace().getContextHandle();
	}

	public IVersionableHandle getTarget() {
		return target;
	}
}
