// Stand-in for the host platform: the locks of one component of a stream.
package com.ibm.team.scm.common.dto;

import com.ibm.team.scm.common.internal.Workspace;

import java.util.List;

public interface IComponentLockReport {

	List<Workspace.Lock> getLocks();
}
