// Stand-in for the host platform: only what this plug-in calls.
package com.ibm.team.repository.common;

public class TeamRepositoryException extends Exception {

	public TeamRepositoryException(String message) {
		super(message);
	}

	public TeamRepositoryException(Throwable cause) {
		super(cause);
	}

	public TeamRepositoryException(String message, Throwable cause) {
		super(message, cause);
	}
}
