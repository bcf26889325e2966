// Stand-in for the host platform: only what this plug-in calls.
package com.ibm.team.repository.common;

public class StaleDataException extends TeamRepositoryException {

	public StaleDataException(String message) {
		super(message);
	}
}
