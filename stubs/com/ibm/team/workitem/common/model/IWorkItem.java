// Stand-in for the host platform: only what this plug-in calls.
package com.ibm.team.workitem.common.model;

import com.ibm.team.repository.common.model.Handles;
import com.ibm.team.foundation.common.text.XMLString;
import com.ibm.team.process.common.IDevelopmentLine;
import com.ibm.team.process.common.IProjectAreaHandle;
import com.ibm.team.repository.common.IContributorHandle;
import com.ibm.team.repository.common.IItemType;

public interface IWorkItem extends IWorkItemHandle {

	IItemType ITEM_TYPE = Handles.WORK_ITEM;

	/**
	 * FULL_PROFILE here is an empty marker with no attribute list, whereas a platform item profile
	 * names which attributes a fetch loads.
	 */
	ItemProfile FULL_PROFILE = new ItemProfile() { };

	public interface ItemProfile {}

	int getId();

	IProjectAreaHandle getProjectArea();

	String getWorkItemType();

	IApprovals getApprovals();

	Subscriptions getSubscriptions();

	public interface Subscriptions { void add(IContributorHandle contributor); }

	Comments getComments();

	public interface Comments { IComment createComment(IContributorHandle creator, XMLString content); void append(IComment comment); }

	IContributorHandle getOwner();

	void setOwner(IContributorHandle owner);

	void setCreator(IContributorHandle creator);

	IDevelopmentLine.IIterationHandle getTarget();

	void setTarget(IDevelopmentLine.IIterationHandle iteration);

	Object getWorkingCopy();

	XMLString getHTMLSummary();

	Object getState2();

	IWorkItemHandle getItemHandle();
}
