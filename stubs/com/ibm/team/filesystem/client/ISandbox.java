// Stand-in for the host platform: only what this plug-in calls.
package com.ibm.team.filesystem.client;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;

public interface ISandbox {

	IPath getRoot();

	boolean isCaseSensitive();

	IShare[] allShares(IProgressMonitor monitor) throws FileSystemClientException;

	boolean isCorrupted(IProgressMonitor monitor) throws FileSystemClientException;
}
