// Stand-in for the host platform's process runtime: an operation that the advisors of its operation id look at.
package com.ibm.team.process.common.advice;

public class AdvisableOperation {

	private final String operationId;
	private final Object operationData;

	public AdvisableOperation(String operationId, Object operationData) {
		this.operationId = operationId;
		this.operationData = operationData;
	}

	public String getOperationId() {
		return operationId;
	}

	public Object getOperationData() {
		return operationData;
	}
}
