// Stand-in for the host platform: only what this plug-in calls.
package com.ibm.team.scm.common;

public interface IComponent extends IComponentHandle {

	String getName();
}
