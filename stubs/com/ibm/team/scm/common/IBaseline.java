// Stand-in for the host platform: only what this plug-in calls.
package com.ibm.team.scm.common;

import com.ibm.team.repository.common.IContributorHandle;
import java.util.Date;

public interface IBaseline extends IBaselineHandle {

	IContributorHandle getCreator();

	IContributorHandle getModifiedBy();

	int getId();

	String getName();

	String getComment();

	IComponentHandle getComponent();

	java.util.Date getCreationDate();

	java.util.Date modified();
}
