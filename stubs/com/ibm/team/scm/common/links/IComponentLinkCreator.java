// Stand-in for the host platform: only what this plug-in calls.
package com.ibm.team.scm.common.links;

import com.ibm.team.links.common.ILink;
import com.ibm.team.repository.common.TeamRepositoryException;
import org.eclipse.core.runtime.IProgressMonitor;

public interface IComponentLinkCreator {

	ILink create(String linkTypeId, Object source, Object target, IProgressMonitor monitor) throws TeamRepositoryException;

	boolean handles(String linkTypeId);
}
