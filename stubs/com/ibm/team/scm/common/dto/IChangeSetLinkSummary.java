// Stand-in for the host platform: only what this plug-in calls.
package com.ibm.team.scm.common.dto;

import com.ibm.team.links.common.ILinkHandle;
import java.util.List;

public interface IChangeSetLinkSummary {

	List<ILinkHandle> getLinks();
}
