// Stand-in for the host platform: only what this plug-in calls.
package com.ibm.team.links.client;

import com.ibm.team.links.common.ILink;
import com.ibm.team.links.common.ILinkQueryPage;
import com.ibm.team.links.common.IReference;
import com.ibm.team.repository.common.TeamRepositoryException;
import java.util.List;
import org.eclipse.core.runtime.IProgressMonitor;

public interface ILinkManager {

	ILinkQueryPage findLinksByTarget(String[] linkTypeIds, IReference[] targets, IProgressMonitor monitor) throws TeamRepositoryException;

	ILinkQueryPage findLinksBySource(String[] linkTypeIds, IReference[] sources, IProgressMonitor monitor) throws TeamRepositoryException;

	void applySavedLinks(List<ILink> links) throws TeamRepositoryException;

	void applyDeletedLinks(List<ILink> links) throws TeamRepositoryException;
}
