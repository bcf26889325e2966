// Stand-in for the host platform: only what this plug-in calls.
package com.ibm.team.filesystem.common;

import com.ibm.team.scm.common.IVersionableHandle;

public interface IFileItemHandle extends IVersionableHandle {


}
