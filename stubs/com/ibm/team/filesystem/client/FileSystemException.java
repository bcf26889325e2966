// Stand-in for the host platform: only what this plug-in calls.
package com.ibm.team.filesystem.client;

import com.ibm.team.repository.common.TeamRepositoryException;

public class FileSystemException extends TeamRepositoryException {

	public FileSystemException(String message) {
		super(message);
	}
}
