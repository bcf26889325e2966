// Stand-in for the host platform: only what this plug-in calls.
package com.ibm.team.workitem.common.model;

import com.ibm.team.repository.common.IItemHandle;

public interface IWorkItemHandle extends IItemHandle {


}
