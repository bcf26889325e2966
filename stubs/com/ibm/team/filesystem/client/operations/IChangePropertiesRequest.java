// Stand-in for the host platform: only what this plug-in calls.
package com.ibm.team.filesystem.client.operations;

import com.ibm.team.filesystem.client.FileSystemClientException;
import com.ibm.team.filesystem.client.IShareable;
import com.ibm.team.filesystem.common.FileLineDelimiter;
import org.eclipse.core.runtime.IProgressMonitor;

public interface IChangePropertiesRequest {

	FileLineDelimiter getLineDelimiter(IProgressMonitor monitor) throws FileSystemClientException;

	IShareable getShareableToChange();

	void setForceLineDelimiterConversion(boolean force);
}
