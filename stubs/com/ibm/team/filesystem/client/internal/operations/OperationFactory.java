// Stand-in for the host platform: makes the file system client's operations.
package com.ibm.team.filesystem.client.internal.operations;

import com.ibm.team.filesystem.client.IOperationFactory;
import com.ibm.team.filesystem.client.internal.IRepositoryResolver;
import com.ibm.team.filesystem.client.operations.CommitDilemmaHandler;
import com.ibm.team.filesystem.client.operations.DeliverDilemmaHandler;
import com.ibm.team.filesystem.client.operations.DiscardDilemmaHandler;
import com.ibm.team.filesystem.client.operations.ICheckinOperation;
import com.ibm.team.filesystem.client.operations.IDeliverOperation;
import com.ibm.team.filesystem.client.operations.IDiscardOperation;
import com.ibm.team.filesystem.client.operations.IResumeOperation;
import com.ibm.team.filesystem.client.operations.ISuspendOperation;
import com.ibm.team.filesystem.client.operations.IVerifyInSyncOperation;
import com.ibm.team.filesystem.client.operations.OperationOptions;
import com.ibm.team.filesystem.client.operations.OutOfSyncDilemmaHandler;
import com.ibm.team.filesystem.client.operations.ResumeDilemmaHandler;
import com.ibm.team.filesystem.client.operations.SuspendDilemmaHandler;

public class OperationFactory implements IOperationFactory {

	private final OperationOptions options = new OperationOptions();

	public OperationOptions getOperationOptions() {
		return options;
	}

	public ICheckinOperation getCheckinOperation(CommitDilemmaHandler handler) {
		return new CheckinOperation(handler, null);
	}

	public ICheckinOperation getCheckinOperation(CommitDilemmaHandler handler, IRepositoryResolver resolver) {
		return new CheckinOperation(handler, resolver);
	}

	public IDeliverOperation getDeliverOperation(DeliverDilemmaHandler handler) {
		return new DeliverOperation(handler);
	}

	public IResumeOperation getResumeOperation(ResumeDilemmaHandler handler) {
		return new ResumeOperation(handler);
	}

	public ISuspendOperation getSuspendOperation(SuspendDilemmaHandler handler) {
		return new SuspendOperation(handler);
	}

	public IDiscardOperation getDiscardOperation(DiscardDilemmaHandler handler) {
		return new DiscardOperation(handler);
	}

	public IVerifyInSyncOperation getVerifyInSyncOperation(OutOfSyncDilemmaHandler handler) {
		return new VerifyInSyncOperation(handler);
	}
}
