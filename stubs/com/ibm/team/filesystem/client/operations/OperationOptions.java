// Stand-in for the host platform: only what this plug-in calls.
package com.ibm.team.filesystem.client.operations;

public class OperationOptions {

	/** Applies the user's preferences for operations: the stand-in has none, so the operation is left as it is. */
	public void configureOperation(IFileSystemOperation operation) {
	}
}
