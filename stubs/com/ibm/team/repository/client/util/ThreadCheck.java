// Stand-in for the host platform: the check that a long operation does not run on the user interface thread (the stand-in has none).
package com.ibm.team.repository.client.util;

public class ThreadCheck {

	public static void checkLongOpsAllowed() {
	}
}
