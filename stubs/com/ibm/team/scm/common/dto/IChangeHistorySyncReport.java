// Stand-in for the host platform: only what this plug-in calls.
package com.ibm.team.scm.common.dto;

import com.ibm.team.scm.common.IChangeSetHandle;
import java.util.List;

public interface IChangeHistorySyncReport {

	List<IChangeSetHandle> outgoingChangeSets();
}
