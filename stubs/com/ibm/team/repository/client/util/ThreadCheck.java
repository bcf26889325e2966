// Stand-in for the host platform: long operations are refused on a UI thread; the stand-in host has none, so every thread may run them.
package com.ibm.team.repository.client.util;

public class ThreadCheck {

	public static void checkLongOpsAllowed() {
		// no UI thread in the stand-in host
	}
}
