// Stand-in for the host platform: logging through commons-logging.
package com.ibm.team.filesystem.client.internal;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class LoggingHelper {

	public static Log getLog(Class<?> clazz) {
		return LogFactory.getLog(clazz);
	}

	public static void log(String message, Throwable error) {
		LogFactory.getLog(LoggingHelper.class).error(message, error);
	}
}
