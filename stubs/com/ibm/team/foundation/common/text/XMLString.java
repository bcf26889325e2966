// Stand-in for the host platform: only what this plug-in calls.
package com.ibm.team.foundation.common.text;

public class XMLString {

	private final String plainText;

	private XMLString(String plainText) {
		this.plainText = plainText;
	}

	public static XMLString createFromPlainText(String text) {
		return new XMLString(text);
	}

	public String getPlainText() {
		return plainText;
	}

	@Override
	public String toString() {
		return plainText;
	}
}
