// Stand-in for the host platform: only what this plug-in calls.
package com.ibm.team.filesystem.client.operations;

import java.util.Collection;

public interface ICollision {

	Collection<?> getLocations();

	void setLoadLocation(ILoadLocation location);
}
