// Stand-in for the host platform's common advisor: refuses a delivery whose change sets are linked to no work item.
package com.ibm.team.filesystem.common.workitems.internal.process;

import com.ibm.team.links.common.IItemReference;
import com.ibm.team.links.common.ILink;
import com.ibm.team.process.common.IProcessConfigurationElement;
import com.ibm.team.process.common.IProjectAreaHandle;
import com.ibm.team.process.common.advice.AdvisableOperation;
import com.ibm.team.process.common.advice.IAdvisorInfoCollector;
import com.ibm.team.repository.client.internal.TeamRepository;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.scm.common.IChangeSet;
import com.ibm.team.scm.common.IChangeSetHandle;
import com.ibm.team.scm.common.internal.Workspace;
import com.ibm.team.scm.common.links.ChangeSetLinks;
import com.ibm.team.scm.common.process.DeliverOperationData;
import com.ibm.team.scm.common.providers.ProviderFactory;
import com.ibm.team.workitem.common.model.IWorkItemHandle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;

public class RequireWorkItemAdvisor {

	static final String CHANGE_SET_LINK = "com.ibm.team.filesystem.workitems.change_set"; //$NON-NLS-1$
	static final String CHANGE_REQUEST_LINK = "com.ibm.team.filesystem.oslc_cm.change_request.change_set"; //$NON-NLS-1$

	private final ProviderFactory providerFactory;

	public RequireWorkItemAdvisor(ProviderFactory providerFactory) {
		this.providerFactory = providerFactory;
	}

	/**
	 * The configuration argument is ignored, unlike the platform's advisor, whose configuration
	 * sets whether a work item and a comment are required. Here every change set with neither link
	 * type gets an error, and its problem always asks for a work item and no comment.
	 */
	public void run(AdvisableOperation operation, IProcessConfigurationElement configuration, IAdvisorInfoCollector collector, IProgressMonitor monitor) throws TeamRepositoryException {
		DeliverOperationData data = (DeliverOperationData) operation.getOperationData();
		TeamRepository repo = (TeamRepository) data.getSourceWorkspace().getOrigin();
		for (IChangeSetHandle changeSet : data.getChangeSets()) {
			if (ChangeSetLinks.findLinks(providerFactory, changeSet, new String[] { CHANGE_SET_LINK, CHANGE_REQUEST_LINK }, monitor).isEmpty()) {
				IChangeSet full = (IChangeSet) repo.itemManager().fetchCompleteItem(changeSet, 0, monitor);
				RequireWorkItemProblemObject problem = new RequireWorkItemProblemObject(repo.getId(), data.getSourceWorkspace(), changeSet, Collections.<IWorkItemHandle> emptyList(), governingProjectArea(data), "", false, false, true, false); //$NON-NLS-1$
				collector.addError("Change set \"" + full.getComment() + "\" is not associated with a work item.", problem.toXml()); //$NON-NLS-1$ //$NON-NLS-2$
			}
		}
	}

	/** The project area that governs the delivery's target. */
	static IProjectAreaHandle governingProjectArea(DeliverOperationData data) {
		return ((Workspace) data.getDestWorkspace()).projectArea;
	}

	/** The work items of the change set's links to work items of the same repository. */
	static List<IWorkItemHandle> workItemsOf(ProviderFactory providerFactory, IChangeSetHandle changeSet, IProgressMonitor monitor) throws TeamRepositoryException {
		List<IWorkItemHandle> workItems = new ArrayList<IWorkItemHandle>();
		for (ILink link : ChangeSetLinks.findLinks(providerFactory, changeSet, new String[] { CHANGE_SET_LINK }, monitor)) {
			workItems.add((IWorkItemHandle) ((IItemReference) link.getTargetRef()).getReferencedItem());
		}
		return workItems;
	}
}
