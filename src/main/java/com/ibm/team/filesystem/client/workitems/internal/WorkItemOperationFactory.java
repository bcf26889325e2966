/*
 * Creates the work item client operations, each from its dilemma handler, and runs every new
 * operation through the shared operation options before returning it. A single factory is created
 * lazily by getInstance, while each get method builds a new operation on every call.
 */
package com.ibm.team.filesystem.client.workitems.internal;

import com.ibm.team.filesystem.client.IOperationFactory;
import com.ibm.team.filesystem.client.operations.DeliverDilemmaHandler;
import com.ibm.team.filesystem.client.operations.IFileSystemOperation;
import com.ibm.team.filesystem.client.operations.OperationOptions;
import com.ibm.team.filesystem.client.workitems.IWorkItemOperationFactory;
import com.ibm.team.filesystem.client.workitems.internal.operations.CheckinAndDeliverOperation;
import com.ibm.team.filesystem.client.workitems.internal.operations.CombineChangeSetsOperation;
import com.ibm.team.filesystem.client.workitems.internal.operations.DeliverAndFixOperation;
import com.ibm.team.filesystem.client.workitems.internal.operations.SubmitForReviewOperation;
import com.ibm.team.filesystem.client.workitems.operations.CombineChangeSetsDilemmaHandler;
import com.ibm.team.filesystem.client.workitems.operations.DeliverAndFixDilemmaHandler;
import com.ibm.team.filesystem.client.workitems.operations.ICheckinAndDeliverOperation;
import com.ibm.team.filesystem.client.workitems.operations.ICombineChangeSetsOperation;
import com.ibm.team.filesystem.client.workitems.operations.IDeliverAndFixOperation;
import com.ibm.team.filesystem.client.workitems.operations.ISubmitForReviewOperation;
import com.ibm.team.filesystem.client.workitems.operations.SubmitForReviewDilemmaHandler;

public class WorkItemOperationFactory implements IWorkItemOperationFactory {

    /**
     * Null until the first getInstance call, then the object returned by every later call.
     */
    private static IWorkItemOperationFactory operationFactory;

    /**
     * Creates the factory on the first call and returns that same object afterwards.
     */
    public static IWorkItemOperationFactory getInstance() {
        if (operationFactory == null) {
            operationFactory = new WorkItemOperationFactory();
        }
        return operationFactory;
    }

    /**
     * Private so instances come only from getInstance.
     */
    private WorkItemOperationFactory() {
        super();
    }

    /**
     * Applies the options held by the general operation factory to the new operation and returns
     * the same object, with its concrete type kept so each caller can return it as its interface
     * type.
     */
    private <T extends IFileSystemOperation> T configure(T object) {
        OperationOptions options = IOperationFactory.instance.getOperationOptions();
        options.configureOperation(object);
        return object;

    }

    /**
     * A deliver-and-resolve request is served by DeliverAndFixOperation.
     */
    @Override
    public IDeliverAndFixOperation getDeliverAndResolveOperation(DeliverAndFixDilemmaHandler dilemmaHandler) {
        return configure(new DeliverAndFixOperation(dilemmaHandler));
    }

    @Override
    public ISubmitForReviewOperation getSubmitForReviewOperation(SubmitForReviewDilemmaHandler dilemmaHandler) {
        return configure(new SubmitForReviewOperation(dilemmaHandler));
    }

    @Override
    public ICheckinAndDeliverOperation getCheckinAndDeliverOperation(DeliverDilemmaHandler dilemmaHandler) {
        return configure(new CheckinAndDeliverOperation(dilemmaHandler));
    }

	/**
	 * One operation type serves both combine and duplicate requests; the squash mode is set later
	 * through combineInWorkspace, not here.
	 */
	@Override
	public ICombineChangeSetsOperation getCombineChangeSetsOperation(CombineChangeSetsDilemmaHandler dilemmaHandler) {
		return configure(new CombineChangeSetsOperation(dilemmaHandler));
	}

}
