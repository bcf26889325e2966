// Stand-in for the host platform's process runtime: runs the advisors of an operation, then its block.
package com.ibm.team.scm.common.process;

import com.ibm.team.process.common.advice.AdvisableOperation;
import com.ibm.team.process.common.advice.IOperationReport;
import com.ibm.team.process.common.advice.OperationRefusedException;
import com.ibm.team.process.common.advice.runtime.IOperationAdvisor;
import com.ibm.team.repository.common.TeamRepositoryException;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;

public class RunnableAdvisableOperation extends AdvisableOperation {

	private final List<IOperationAdvisor> advisors;
	private RepositoryRunnable block;
	private boolean ignoredExceptions;

	public RunnableAdvisableOperation(String operationId, Object operationData, List<IOperationAdvisor> advisors) {
		super(operationId, operationData);
		this.advisors = advisors;
	}

	/** Whether an advisor that fails with an exception is passed over instead of stopping the operation. */
	public void setIgnoredExceptions(boolean ignored) {
		this.ignoredExceptions = ignored;
	}

	public void setBlock(RepositoryRunnable block) {
		this.block = block;
	}

	/** Runs every advisor; when none reported an error, runs the block and returns its report. */
	public IOperationReport processExec(IProgressMonitor monitor) throws TeamRepositoryException {
		final List<String> summaries = new ArrayList<String>();
		final List<String> problems = new ArrayList<String>();
		for (IOperationAdvisor advisor : advisors) {
			try {
				advisor.run(this, null, (summary, data) -> {
					summaries.add(summary);
					problems.add(data);
				}, monitor);
			} catch (TeamRepositoryException e) {
				if (!ignoredExceptions) {
					throw e;
				}
			}
		}
		if (!summaries.isEmpty()) {
			throw new OperationRefusedException(getOperationId() + " refused: " + String.join(" ", summaries), problems); //$NON-NLS-1$ //$NON-NLS-2$
		}
		return block == null ? null : (IOperationReport) block.run(monitor);
	}
}
