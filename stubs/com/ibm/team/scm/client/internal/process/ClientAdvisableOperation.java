// Stand-in for the host platform's process runtime: an operation advised by the advisors the repository's process configuration holds for its id.
package com.ibm.team.scm.client.internal.process;

import com.ibm.team.repository.client.ITeamRepository;
import com.ibm.team.repository.client.internal.TeamRepository;
import com.ibm.team.scm.common.IWorkspace;
import com.ibm.team.scm.common.process.RunnableAdvisableOperation;

import org.eclipse.core.runtime.IProgressMonitor;

public class ClientAdvisableOperation extends RunnableAdvisableOperation {

	public ClientAdvisableOperation(ITeamRepository repo, String operationId, Object operationData, IWorkspace target, IProgressMonitor monitor) {
		super(operationId, operationData, ((TeamRepository) repo).getAdvisors(operationId));
	}
}
