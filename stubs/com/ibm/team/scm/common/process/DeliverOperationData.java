// Stand-in for the host platform's process runtime: what the advisors of a deliver see.
package com.ibm.team.scm.common.process;

import com.ibm.team.scm.client.internal.process.ProcessUtils;
import com.ibm.team.scm.common.IChangeSetHandle;
import com.ibm.team.scm.common.IWorkspace;

import java.util.List;

public class DeliverOperationData {

	private final IWorkspace source;
	private final IWorkspace target;
	private final List<IChangeSetHandle> changeSets;

	public DeliverOperationData(ProcessUtils.ClientProcessProxy process, IWorkspace source, IWorkspace target, List<?> baselines, List<IChangeSetHandle> changeSets) {
		this.source = source;
		this.target = target;
		this.changeSets = changeSets;
	}

	public IWorkspace getSourceWorkspace() {
		return source;
	}

	public IWorkspace getDestWorkspace() {
		return target;
	}

	public List<IChangeSetHandle> getChangeSets() {
		return changeSets;
	}
}
