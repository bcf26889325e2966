package com.ibm.team.filesystem.client.workitems.operations;

import com.ibm.team.filesystem.client.ILocalChange;
import com.ibm.team.filesystem.client.operations.ICheckinOptions;
import com.ibm.team.filesystem.client.operations.IFileSystemOperation;
import com.ibm.team.filesystem.client.operations.IRefreshingOperation;
import com.ibm.team.scm.client.IWorkspaceConnection;
import com.ibm.team.scm.common.IComponentHandle;
import com.ibm.team.scm.common.dto.IChangeHistorySyncReport;
import com.ibm.team.workitem.common.model.IWorkItemHandle;

import java.util.List;

/**
 * Checks in local changes and delivers them; each add call names one checkin group with its
 * source, target, sync report and component.
 */
public interface ICheckinAndDeliverOperation
	extends IFileSystemOperation, ICheckinOptions, IRefreshingOperation
{

	/**
	 * Specifies the work item to link and the comment to set on the checked-in change sets
	 * @param workItem
	 * @param changeSetComment
	 */
	public void changeSetLinkage(IWorkItemHandle workItem, String changeSetComment);
	
	/**
	 * Add a checkin and deliver
	 * @param source
	 * @param target
	 * @param sync 
	 * @param component
	 * @param checkinGroup
	 */
	public void add(IWorkspaceConnection source, IWorkspaceConnection target, IChangeHistorySyncReport sync, IComponentHandle component, List<ILocalChange> checkinGroup);
}
