// Stand-in for the host platform's process runtime: an operation that its advisors refused.
package com.ibm.team.process.common.advice;

import com.ibm.team.repository.common.TeamRepositoryException;

import java.util.List;

public class OperationRefusedException extends TeamRepositoryException {

	private static final long serialVersionUID = 1L;

	private final List<String> problems;

	public OperationRefusedException(String message, List<String> problems) {
		super(message);
		this.problems = problems;
	}

	/** The XML of each problem the advisors reported (null where they gave none). */
	public List<String> getProblems() {
		return problems;
	}
}
