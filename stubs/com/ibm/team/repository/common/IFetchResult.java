// Stand-in for the host platform: only what this plug-in calls.
package com.ibm.team.repository.common;

import java.util.List;

public interface IFetchResult {

	List<?> getRetrievedItems();
}
