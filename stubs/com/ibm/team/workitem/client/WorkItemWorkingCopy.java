// Stand-in for the host platform: only what this plug-in calls.
package com.ibm.team.workitem.client;

import com.ibm.team.workitem.common.model.IWorkItem;
import org.eclipse.core.runtime.IProgressMonitor;

public class WorkItemWorkingCopy {

	public IWorkItem getWorkItem() {
		throw new UnsupportedOperationException("stand-in: not yet"); //$NON-NLS-1$
	}

	public boolean isDirty() {
		throw new UnsupportedOperationException("stand-in: not yet"); //$NON-NLS-1$
	}

	public IDetailedStatus save(IProgressMonitor monitor) {
		throw new UnsupportedOperationException("stand-in: not yet"); //$NON-NLS-1$
	}

	public void setWorkflowAction(String actionId) {
		throw new UnsupportedOperationException("stand-in: not yet"); //$NON-NLS-1$
	}
}
