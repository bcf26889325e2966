// Stand-in for the host platform: only what this plug-in calls.
package com.ibm.team.filesystem.client.internal.rest;

public class ParmValidation {

	public static void requiredValue(Object value, String requestName, Object[] path, String fieldName) {
		throw new UnsupportedOperationException("stand-in: not yet"); //$NON-NLS-1$
	}

	public static void requiredArray(Object[] array, String requestName, Object[] path, String fieldName) {
		throw new UnsupportedOperationException("stand-in: not yet"); //$NON-NLS-1$
	}

	public static void inEnum(String value, String requestName, String[] allowed, Object[] path) {
		throw new UnsupportedOperationException("stand-in: not yet"); //$NON-NLS-1$
	}
}
