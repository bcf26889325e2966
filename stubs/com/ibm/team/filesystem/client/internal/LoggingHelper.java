// Stand-in for the host platform: only what this plug-in calls.
package com.ibm.team.filesystem.client.internal;

public class LoggingHelper {

	public static org.apache.commons.logging.Log getLog(Class<?> clazz) {
		throw new UnsupportedOperationException("stand-in: not yet"); //$NON-NLS-1$
	}

	public static void log(String message, Throwable error) {
		throw new UnsupportedOperationException("stand-in: not yet"); //$NON-NLS-1$
	}
}
