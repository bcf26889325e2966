// Stand-in for the host platform: only what this plug-in calls.
package com.ibm.team.filesystem.client;

import org.eclipse.core.runtime.IPath;

public interface IShare {

	ISharingDescriptor getSharingDescriptor();

	ISandbox getSandbox();

	IPath getPath();

	IShareable getShareable();
}
