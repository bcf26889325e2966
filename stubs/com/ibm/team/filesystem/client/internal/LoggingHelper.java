// Stand-in for the host platform: the file system client's logging, through commons-logging.
package com.ibm.team.filesystem.client.internal;

import org.apache.commons.logging.LogFactory;

public class LoggingHelper {

	public static org.apache.commons.logging.Log getLog(Class<?> clazz) {
		return LogFactory.getLog(clazz);
	}

	public static void log(String message, Throwable error) {
		LogFactory.getLog(LoggingHelper.class).error(message, error);
	}
}
