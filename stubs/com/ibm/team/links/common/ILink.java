// Stand-in for the host platform: only what this plug-in calls.
package com.ibm.team.links.common;

public interface ILink extends ILinkHandle {

	IReference getTargetRef();

	IReference getSourceRef();
}
