// Stand-in for the host platform: only what this plug-in calls.
package com.ibm.team.foundation.rcp.core;

public interface IModelAccessor {

	Object getModelInstance();
}
