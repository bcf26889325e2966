/*
 * Runs a combine or duplicate operation on a list of change sets for a REST request and packs the
 * outcome into a result DTO. Both methods take the same path: open the workspace connection,
 * resolve the optional work item, read the component from the first change set, build a dilemma
 * handler that writes into the result, then set up and run an operation from the work item
 * operation factory. The two differ only in parameter type and the squash mode given to the
 * operation.
 */
package com.ibm.team.filesystem.client.workitems.internal;

import com.ibm.team.filesystem.client.operations.OutOfSyncDilemmaHandler;
import com.ibm.team.filesystem.client.workitems.IWorkItemOperationFactory;
import com.ibm.team.filesystem.client.workitems.internal.operations.CombineChangeSetsOperation;
import com.ibm.team.filesystem.client.workitems.operations.CombineChangeSetsDilemmaHandler;
import com.ibm.team.filesystem.client.workitems.operations.ICombineChangeSetsOperation;
import com.ibm.team.filesystem.client.workitems.rest.parameters.ParmsCombineChangeSets;
import com.ibm.team.filesystem.client.workitems.rest.parameters.ParmsDuplicateChangeSet;
import com.ibm.team.filesystem.common.workitems.internal.rest.CombineChangeSetsResultDTO;
import com.ibm.team.filesystem.common.workitems.internal.rest.FilesystemWorkItemsRestDTOFactory;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.scm.client.IWorkspaceConnection;
import com.ibm.team.scm.common.IChangeSet;
import com.ibm.team.scm.common.IChangeSetHandle;
import com.ibm.team.scm.common.IComponentHandle;
import com.ibm.team.workitem.common.model.IWorkItemHandle;

import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.core.runtime.SubMonitor;

public class CombineChangeSetsUtil {
	/**
	 * Returns a result holding the new change set's UUID on success, or the cancelled flag if the
	 * run is cancelled; a TeamRepositoryException from any step goes to the caller.
	 */
	public static CombineChangeSetsResultDTO combine(final ParmsCombineChangeSets parms, final IProgressMonitor progress) throws TeamRepositoryException {
		SubMonitor monitor= SubMonitor.convert(progress, 100);
		
		IWorkItemHandle workItemHandle = null;
		
		IWorkspaceConnection workspace= parms.workspace.getWorkspaceConnection(monitor.newChild(10));
		List<IChangeSetHandle> changeSetHandles= parms.getChangeSetHandles();
		// With no work item in the request the handle stays null, and that null is passed on to
		// the operation.
		if(parms.workItem != null)
			workItemHandle = parms.workItem.getWorkItem(monitor);
		boolean isDiscard= parms.isDiscardOldChangeSets;
		
		// The list must hold at least one handle, since next() on an empty list's iterator throws
		// NoSuchElementException. Only the first change set is fetched, and its component is used
		// for the whole list.
		IChangeSetHandle firstChangeSetHandle= changeSetHandles.iterator().next();
		IChangeSet firstChangeSet= (IChangeSet) workspace.teamRepository().itemManager().fetchCompleteItem(firstChangeSetHandle, 0, null);
		IComponentHandle componentHandle= firstChangeSet.getComponent();
		// Created before the handler and kept final so the anonymous handler can capture it and
		// write into it.
		final CombineChangeSetsResultDTO result= FilesystemWorkItemsRestDTOFactory.eINSTANCE.createCombineChangeSetsResultDTO();
		
		CombineChangeSetsDilemmaHandler dilemmaHandler= new CombineChangeSetsDilemmaHandler() {		
			// Built once when the handler is created, from the request's out-of-sync instructions
			// and the result's out-of-sync share collection, and returned on every call.
			final OutOfSyncDilemmaHandler outOfSyncDilemmaHandler= VerifyOutOfSyncUtil.getOutOfSyncDilemmaHandler(parms.outOfSyncInstructions, result.getOutOfSyncShares(), null);
			
			@Override
			public OutOfSyncDilemmaHandler getOutOfSyncDilemmaHandler() {
				return outOfSyncDilemmaHandler;
			}
			
			// A failed work item link is recorded on the result as a flag, and 0 is returned to
			// the operation.
			@Override
			public int workItemLinkFailed(TeamRepositoryException e) {
				result.setWorkItemLinkFailed(true);
				return 0;
			}
		};
		
		ICombineChangeSetsOperation op= IWorkItemOperationFactory.instance.getCombineChangeSetsOperation(dilemmaHandler);
		// Only sets the operation's inputs; no work is done until run is called.
		op.combineInWorkspace(workspace, componentHandle, changeSetHandles, workItemHandle, parms.isRemoveOldChangeSets, isDiscard, parms.comment, CombineChangeSetsOperation.SquashMode.COMBINE);
		try {
			op.run(monitor.newChild(100));
			// Reached only when run returns normally, so the item id is set only for a finished
			// run.
			result.setChangeSetItemId(op.getCombinedChangeSet().getItemId().getUuidValue());
		}
		catch(OperationCanceledException e) {
			// A cancelled run leaves the change set id unset and still returns the result.
			result.setCancelled(true);
		}
			
		return result;
	}
	
	
	/**
	 * Same steps as combine, but for a duplicate request; the returned item id is that of the
	 * change set the operation reports as combined.
	 */
	public static CombineChangeSetsResultDTO duplicate(final ParmsDuplicateChangeSet parms, final IProgressMonitor progress) throws TeamRepositoryException {
		SubMonitor monitor= SubMonitor.convert(progress, 100);
		
		IWorkItemHandle workItemHandle = null;
		
		IWorkspaceConnection workspace= parms.workspace.getWorkspaceConnection(monitor.newChild(10));
		List<IChangeSetHandle> changeSetHandles= parms.getChangeSetHandles();
		if(parms.workItem != null)
			workItemHandle = parms.workItem.getWorkItem(monitor);
		boolean isDiscard= parms.isDiscardOldChangeSets;
		
		IChangeSetHandle firstChangeSetHandle= changeSetHandles.iterator().next();
		IChangeSet firstChangeSet= (IChangeSet) workspace.teamRepository().itemManager().fetchCompleteItem(firstChangeSetHandle, 0, null);
		IComponentHandle componentHandle= firstChangeSet.getComponent();
		final CombineChangeSetsResultDTO result= FilesystemWorkItemsRestDTOFactory.eINSTANCE.createCombineChangeSetsResultDTO();
		
		CombineChangeSetsDilemmaHandler dilemmaHandler= new CombineChangeSetsDilemmaHandler() {		
			final OutOfSyncDilemmaHandler outOfSyncDilemmaHandler= VerifyOutOfSyncUtil.getOutOfSyncDilemmaHandler(parms.outOfSyncInstructions, result.getOutOfSyncShares(), null);
			
			@Override
			public OutOfSyncDilemmaHandler getOutOfSyncDilemmaHandler() {
				return outOfSyncDilemmaHandler;
			}
			
			@Override
			public int workItemLinkFailed(TeamRepositoryException e) {
				result.setWorkItemLinkFailed(true);
				return 0;
			}
		};
		
		ICombineChangeSetsOperation op= IWorkItemOperationFactory.instance.getCombineChangeSetsOperation(dilemmaHandler);
		// DUPLICATE is the only difference from the call in combine.
		op.combineInWorkspace(workspace, componentHandle, changeSetHandles, workItemHandle, parms.isRemoveOldChangeSets, isDiscard, parms.comment, CombineChangeSetsOperation.SquashMode.DUPLICATE);
		try {
			op.run(monitor.newChild(100));
			result.setChangeSetItemId(op.getCombinedChangeSet().getItemId().getUuidValue());
		}
		catch(OperationCanceledException e) {
			result.setCancelled(true);
		}
			
		return result;
	}
	
}
