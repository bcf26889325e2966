// Stand-in for the host platform: only what this plug-in calls.
package com.ibm.team.workitem.client;

public interface IDetailedStatus {

	String getDetails();
}
