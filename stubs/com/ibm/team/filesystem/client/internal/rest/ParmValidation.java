// Stand-in for the host platform's REST parameter checks: a missing or wrong value is refused with IllegalArgumentException.
package com.ibm.team.filesystem.client.internal.rest;

import java.util.Arrays;

public class ParmValidation {

	public static void requiredValue(Object value, String requestName, Object[] path, String fieldName) {
		if (value == null) {
			throw new IllegalArgumentException(where(requestName, path, fieldName) + " is required"); //$NON-NLS-1$
		}
	}

	public static void requiredArray(Object[] array, String requestName, Object[] path, String fieldName) {
		if (array == null || array.length == 0) {
			throw new IllegalArgumentException(where(requestName, path, fieldName) + " needs at least one value"); //$NON-NLS-1$
		}
	}

	public static void inEnum(String value, String requestName, String[] allowed, Object[] path) {
		if (value != null && !Arrays.asList(allowed).contains(value)) {
			throw new IllegalArgumentException(where(requestName, path, null) + " must be one of " + Arrays.toString(allowed) + ", not " + value); //$NON-NLS-1$ //$NON-NLS-2$
		}
	}

	/** Appends the segments of a path; a path given inside a path is taken apart. */
	private static void append(StringBuilder where, Object[] path) {
		for (Object segment : path == null ? new Object[0] : path) {
			if (segment instanceof Object[]) {
				append(where, (Object[]) segment);
			} else {
				where.append('.').append(segment);
			}
		}
	}

	private static String where(String requestName, Object[] path, String fieldName) {
		StringBuilder where = new StringBuilder(String.valueOf(requestName));
		append(where, path);
		return fieldName == null ? where.toString() : where.append('.').append(fieldName).toString();
	}
}
