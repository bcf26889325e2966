// Stand-in for the host platform: only what this plug-in calls.
package com.ibm.team.filesystem.client;

import com.ibm.team.filesystem.client.internal.IRepositoryResolver;
import com.ibm.team.filesystem.client.internal.operations.OperationFactory;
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

public interface IOperationFactory {

	IOperationFactory instance = new OperationFactory();

	OperationOptions getOperationOptions();

	ICheckinOperation getCheckinOperation(CommitDilemmaHandler handler);

	ICheckinOperation getCheckinOperation(CommitDilemmaHandler handler, IRepositoryResolver resolver);

	IDeliverOperation getDeliverOperation(DeliverDilemmaHandler handler);

	IResumeOperation getResumeOperation(ResumeDilemmaHandler handler);

	ISuspendOperation getSuspendOperation(SuspendDilemmaHandler handler);

	IDiscardOperation getDiscardOperation(DiscardDilemmaHandler handler);

	IVerifyInSyncOperation getVerifyInSyncOperation(OutOfSyncDilemmaHandler handler);
}
