// Stand-in for the host platform: only what this plug-in calls.
package com.ibm.team.links.common;

public interface ILinkCollection extends Iterable<ILink> {

	int size();
}
