// Stand-in for the host platform: only what this plug-in calls.
package com.ibm.team.filesystem.reviews.common;

import com.ibm.team.scm.common.IWorkspaceHandle;

public interface ICodeReview extends ICodeReviewHandle {

	IWorkspaceHandle getTargetWorkspace();
}
