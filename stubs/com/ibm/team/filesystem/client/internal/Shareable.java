// Stand-in for the host platform: only what this plug-in calls.
package com.ibm.team.filesystem.client.internal;

import com.ibm.team.filesystem.client.FileSystemClientException;
import com.ibm.team.filesystem.client.ISandbox;
import com.ibm.team.filesystem.client.IShare;
import com.ibm.team.filesystem.client.IShareable;
import com.ibm.team.filesystem.client.ResourceType;
import com.ibm.team.filesystem.common.FileLineDelimiter;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;

public class Shareable implements IShareable {

	public Shareable(IPath root, IPath relativePath, ResourceType type) {
	}

	public IPath getLocalPath() { return null; } public ISandbox getSandbox() { return null; } public IShare getShare(IProgressMonitor m) throws FileSystemClientException { return null; } public IPath getFullPath() { return null; } public FileLineDelimiter getLineDelimiter(IProgressMonitor m) throws FileSystemClientException { return null; }
}
