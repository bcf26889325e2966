// Stand-in for the host platform: only what this plug-in calls.
package com.ibm.team.scm.common;

import com.ibm.team.repository.common.IItemHandle;

public interface IChangeSetHandle extends IItemHandle {


}
