// Stand-in for the host platform: only what this plug-in calls.
package com.ibm.team.links.common;

public interface IReference {

	boolean isItemReference();

	Object resolve();

	java.net.URI createURI();
}
