// Stand-in for the host platform: only what this plug-in calls.
package com.ibm.team.scm.common.providers;

import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.scm.common.IChangeSetHandle;
import com.ibm.team.scm.common.dto.IChangeSetLinkSummary;
import java.util.List;
import org.eclipse.core.runtime.IProgressMonitor;

public interface ProviderFactory {

	ScmProvider getScmProvider();

	public interface ScmProvider { List<IChangeSetLinkSummary> getChangeSetLinkSummary(List<IChangeSetHandle> changeSets, IProgressMonitor monitor) throws TeamRepositoryException; }
}
