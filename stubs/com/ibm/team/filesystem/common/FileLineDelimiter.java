// Stand-in for the host platform: the line delimiters a text file may use.
package com.ibm.team.filesystem.common;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public enum FileLineDelimiter {
	NONE(""), LF("\n"), CRLF("\r\n"), CR("\r"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$

	private static final Pattern DELIMITER = Pattern.compile("\r\n|\r|\n"); //$NON-NLS-1$

	public final String chars;

	FileLineDelimiter(String chars) {
		this.chars = chars;
	}

	/** The delimiters the text uses, in the order they first occur. */
	public static Set<FileLineDelimiter> in(String text) {
		Set<FileLineDelimiter> found = new LinkedHashSet<FileLineDelimiter>();
		Matcher matcher = DELIMITER.matcher(text);
		while (matcher.find()) {
			found.add(matcher.group().length() == 2 ? CRLF : matcher.group().equals("\n") ? LF : CR); //$NON-NLS-1$
		}
		return found;
	}

	/** The text with every line delimiter replaced by this one. */
	public String convert(String text) {
		return DELIMITER.matcher(text).replaceAll(chars);
	}
}
