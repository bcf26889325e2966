// Stand-in for the host platform: only what this plug-in calls.
package com.ibm.team.scm.common.dto;

import java.util.List;

public interface IAncestorReport {

	List<INameItemPair> getNameItemPairs();
}
