package com.ibm.team.filesystem.client.workitems;

import com.ibm.team.filesystem.client.operations.DeliverDilemmaHandler;
import com.ibm.team.filesystem.client.workitems.internal.WorkItemOperationFactory;
import com.ibm.team.filesystem.client.workitems.operations.CombineChangeSetsDilemmaHandler;
import com.ibm.team.filesystem.client.workitems.operations.DeliverAndFixDilemmaHandler;
import com.ibm.team.filesystem.client.workitems.operations.ICheckinAndDeliverOperation;
import com.ibm.team.filesystem.client.workitems.operations.ICombineChangeSetsOperation;
import com.ibm.team.filesystem.client.workitems.operations.IDeliverAndFixOperation;
import com.ibm.team.filesystem.client.workitems.operations.ISubmitForReviewOperation;
import com.ibm.team.filesystem.client.workitems.operations.SubmitForReviewDilemmaHandler;

/**
 * Provides factory methods to instantiate several operations.
 */
public interface IWorkItemOperationFactory {

	/**
	 * The shared factory is obtained once, when this interface is first initialized. Callers use
	 * this field rather than building a factory of their own.
	 */
	public static final IWorkItemOperationFactory instance = WorkItemOperationFactory.getInstance();
	
    /**
     * 
     * @param handler implementation of the interface for clients to provide in order to call back when there is a conflict
     */
    public IDeliverAndFixOperation getDeliverAndResolveOperation(DeliverAndFixDilemmaHandler handler);
    
    /**
     * 
     * @param handler implementation of the interface for clients to provide in order to call back when there is a conflict
     */
    public ISubmitForReviewOperation getSubmitForReviewOperation(SubmitForReviewDilemmaHandler handler);
    
    /**
     * 
     * @param handler implementation of the interface for clients to provide in order to call back when there is a conflict
     */
    public ICheckinAndDeliverOperation getCheckinAndDeliverOperation(DeliverDilemmaHandler handler);
    
    /**
     * 
     * @param handler implementation of the interface for clients to provide in order to call back when there is a conflict
     */
    public ICombineChangeSetsOperation getCombineChangeSetsOperation(CombineChangeSetsDilemmaHandler handler);
}
