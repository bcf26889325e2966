// Stand-in for the host platform: only what this plug-in calls.
package com.ibm.team.filesystem.client.operations;

public class OperationOptions {

	public void configureOperation(IFileSystemOperation operation) {
		throw new UnsupportedOperationException("stand-in: not yet"); //$NON-NLS-1$
	}
}
