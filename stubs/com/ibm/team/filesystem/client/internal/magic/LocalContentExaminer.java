// Stand-in for the host platform: only what this plug-in calls.
package com.ibm.team.filesystem.client.internal.magic;

import com.ibm.team.filesystem.common.FileLineDelimiter;

public class LocalContentExaminer {

	public static String getLineDelimiter(FileLineDelimiter delimiter) {
		throw new UnsupportedOperationException("stand-in: not yet"); //$NON-NLS-1$
	}
}
