// Stand-in for the host platform: only what this plug-in calls.
package com.ibm.team.filesystem.client;

import com.ibm.team.filesystem.common.FileLineDelimiter;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;

public interface IShareable {

	IPath getLocalPath();

	ISandbox getSandbox();

	IShare getShare(IProgressMonitor monitor) throws FileSystemClientException;

	IPath getFullPath();

	FileLineDelimiter getLineDelimiter(IProgressMonitor monitor) throws FileSystemClientException;
}
