// Stand-in for the host platform: only what this plug-in calls.
package com.ibm.team.scm.client.internal.process;

import com.ibm.team.repository.client.ITeamRepository;
import com.ibm.team.scm.common.IWorkspace;
import com.ibm.team.scm.common.process.RunnableAdvisableOperation;
import org.eclipse.core.runtime.IProgressMonitor;

public class ClientAdvisableOperation extends RunnableAdvisableOperation {

	public ClientAdvisableOperation(ITeamRepository repo, String operationId, Object operationData, IWorkspace target, IProgressMonitor monitor) {
	}
}
