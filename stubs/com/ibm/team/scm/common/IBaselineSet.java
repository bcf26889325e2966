// Stand-in for the host platform: only what this plug-in calls.
package com.ibm.team.scm.common;

import com.ibm.team.repository.common.IContributorHandle;
import com.ibm.team.repository.common.IItemHandle;
import java.util.Date;
import java.util.List;

public interface IBaselineSet extends IItemHandle {

	String getComment();

	java.util.Date getCreationDate();

	IContributorHandle getCreator();

	java.util.Date modified();

	IContributorHandle getModifiedBy();

	String getName();

	IWorkspaceHandle getOwner();

	List<IBaselineHandle> getBaselines();
}
