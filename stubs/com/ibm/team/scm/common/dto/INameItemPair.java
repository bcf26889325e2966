// Stand-in for the host platform: only what this plug-in calls.
package com.ibm.team.scm.common.dto;

public interface INameItemPair {

	String getName();
}
