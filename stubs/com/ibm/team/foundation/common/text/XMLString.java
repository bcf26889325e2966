// Stand-in for the host platform: only what this plug-in calls.
package com.ibm.team.foundation.common.text;

public class XMLString {

	public static XMLString createFromPlainText(String text) {
		throw new UnsupportedOperationException("stand-in: not yet"); //$NON-NLS-1$
	}

	public String getPlainText() {
		throw new UnsupportedOperationException("stand-in: not yet"); //$NON-NLS-1$
	}
}
