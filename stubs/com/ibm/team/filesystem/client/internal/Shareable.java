// Stand-in for the host platform: a file or folder of a sandbox, named by its path below the sandbox root.
package com.ibm.team.filesystem.client.internal;

import com.ibm.team.filesystem.client.FileSystemClientException;
import com.ibm.team.filesystem.client.ISandbox;
import com.ibm.team.filesystem.client.IShare;
import com.ibm.team.filesystem.client.IShareable;
import com.ibm.team.filesystem.client.ResourceType;
import com.ibm.team.filesystem.common.FileLineDelimiter;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;

public class Shareable implements IShareable {

	private final IPath root;
	private final IPath relativePath;

	public Shareable(IPath root, IPath relativePath, ResourceType type) {
		this.root = root;
		this.relativePath = relativePath;
	}

	public IPath getLocalPath() {
		return relativePath;
	}

	public ISandbox getSandbox() {
		return SharingManager.getInstance().getSandbox(root);
	}

	/** The share whose folder holds this shareable, or null when it is not shared. */
	public IShare getShare(IProgressMonitor monitor) throws FileSystemClientException {
		for (Share share : ((Sandbox) getSandbox()).getShares()) {
			if (share.getPath().isPrefixOf(relativePath)) {
				return share;
			}
		}
		return null;
	}

	public IPath getFullPath() {
		return root.append(relativePath);
	}

	/** The first line delimiter the file uses, NONE when it has none, or null when it is no file. */
	public FileLineDelimiter getLineDelimiter(IProgressMonitor monitor) throws FileSystemClientException {
		if (!getFullPath().toFile().isFile()) {
			return null;
		}
		try {
			String text = new String(Files.readAllBytes(getFullPath().toFile().toPath()), StandardCharsets.ISO_8859_1);
			return FileLineDelimiter.in(text).stream().findFirst().orElse(FileLineDelimiter.NONE);
		} catch (IOException e) {
			throw new FileSystemClientException(e.toString());
		}
	}

	@Override
	public boolean equals(Object other) {
		return other instanceof Shareable && ((Shareable) other).getFullPath().equals(getFullPath());
	}

	@Override
	public int hashCode() {
		return getFullPath().hashCode();
	}
}
