// Stand-in for the host platform: only what this plug-in calls.
package com.ibm.team.filesystem.client.operations;

public class OperationOptions {

	/** Applies the host's preferences for operations; the stand-in host sets none, so the operation keeps its defaults. */
	public void configureOperation(IFileSystemOperation operation) {
	}
}
