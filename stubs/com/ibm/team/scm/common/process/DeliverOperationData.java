// Stand-in for the host platform: only what this plug-in calls.
package com.ibm.team.scm.common.process;

import com.ibm.team.scm.client.internal.process.ProcessUtils;
import com.ibm.team.scm.common.IChangeSetHandle;
import com.ibm.team.scm.common.IWorkspace;
import java.util.List;

public class DeliverOperationData {

	public DeliverOperationData(ProcessUtils.ClientProcessProxy process, IWorkspace source, IWorkspace target, List<?> baselines, List<IChangeSetHandle> changeSets) {
	}

	public IWorkspace getSourceWorkspace() {
		throw new UnsupportedOperationException("stand-in: not yet"); //$NON-NLS-1$
	}

	public IWorkspace getDestWorkspace() {
		throw new UnsupportedOperationException("stand-in: not yet"); //$NON-NLS-1$
	}
}
