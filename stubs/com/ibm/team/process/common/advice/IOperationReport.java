// Stand-in for the host platform: the report of an operation that ran under process advice.
package com.ibm.team.process.common.advice;

public interface IOperationReport {

	/** What the operation's service answered. */
	IObjectsResponse getResponse();
}
