// Stand-in for the host platform: only what this plug-in calls.
package com.ibm.team.filesystem.client.internal.magic;

import com.ibm.team.filesystem.common.FileLineDelimiter;

public class LocalContentExaminer {

	/** The delimiter's name as clients show it: NONE, LF, CRLF or CR. */
	public static String getLineDelimiter(FileLineDelimiter delimiter) {
		return delimiter.name();
	}
}
