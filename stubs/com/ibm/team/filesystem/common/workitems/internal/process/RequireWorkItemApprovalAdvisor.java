// Stand-in for the host platform's common advisor: refuses a delivery whose work items have neither an approved approval nor an approved code review.
package com.ibm.team.filesystem.common.workitems.internal.process;

import com.ibm.team.filesystem.reviews.common.ICodeReview;
import com.ibm.team.filesystem.reviews.common.ICodeReviewService;
import com.ibm.team.filesystem.reviews.common.internal.CodeReview;
import com.ibm.team.process.common.IProcessConfigurationElement;
import com.ibm.team.process.common.advice.AdvisableOperation;
import com.ibm.team.process.common.advice.IAdvisorInfoCollector;
import com.ibm.team.repository.client.internal.TeamRepository;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.common.UUID;
import com.ibm.team.scm.common.IChangeSetHandle;
import com.ibm.team.scm.common.IRepositoryProgressMonitor;
import com.ibm.team.scm.common.process.DeliverOperationData;
import com.ibm.team.scm.common.providers.ProviderFactory;
import com.ibm.team.workitem.common.IWorkItemCommon;
import com.ibm.team.workitem.common.internal.model.Approvals;
import com.ibm.team.workitem.common.internal.model.WorkItem;
import com.ibm.team.workitem.common.model.IWorkItemHandle;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;

public class RequireWorkItemApprovalAdvisor {

	static final String CODE_REVIEW_PRESENTATION = "com.ibm.team.filesystem.kind.codeReview"; //$NON-NLS-1$

	private final ProviderFactory providerFactory;
	private final UUID repositoryId;
	private final IWorkItemCommon workItemService;
	private final ICodeReviewService codeReviewService;

	public RequireWorkItemApprovalAdvisor(ProviderFactory providerFactory, UUID repositoryId, IWorkItemCommon workItemService, ICodeReviewService codeReviewService) {
		this.providerFactory = providerFactory;
		this.repositoryId = repositoryId;
		this.workItemService = workItemService;
		this.codeReviewService = codeReviewService;
	}

	public void run(AdvisableOperation operation, IProcessConfigurationElement configuration, IAdvisorInfoCollector collector, IProgressMonitor monitor) throws TeamRepositoryException {
		DeliverOperationData data = (DeliverOperationData) operation.getOperationData();
		TeamRepository repo = TeamRepository.byId(repositoryId);
		for (IChangeSetHandle changeSet : data.getChangeSets()) {
			List<IWorkItemHandle> unapproved = new ArrayList<IWorkItemHandle>();
			for (IWorkItemHandle handle : RequireWorkItemAdvisor.workItemsOf(providerFactory, changeSet, monitor)) {
				if (!isApproved((WorkItem) repo.itemManager().fetchCompleteItem(handle, 0, monitor), monitor)) {
					unapproved.add(handle);
				}
			}
			if (!unapproved.isEmpty()) {
				RequireWorkItemProblemObject problem = new RequireWorkItemProblemObject(repositoryId, data.getSourceWorkspace(), changeSet, unapproved, RequireWorkItemAdvisor.governingProjectArea(data), "", false, false, false, false); //$NON-NLS-1$
				collector.addError(unapproved.size() + " work item(s) of the change set have no approved approval or code review.", problem.toXml()); //$NON-NLS-1$
			}
		}
	}

	/** An approval of the work item is approved, or, where its type shows code reviews, its code review is. */
	private boolean isApproved(WorkItem workItem, IProgressMonitor monitor) throws TeamRepositoryException {
		for (Approvals.Approval approval : workItem.getApprovals().approvals) {
			if (Approvals.APPROVED.equals(approval.state)) {
				return true;
			}
		}
		if (codeReviewService == null || !workItemService.isPresentationInWorkItemType(CODE_REVIEW_PRESENTATION, workItem.getProjectArea(), workItem.getWorkItemType(), monitor)) {
			return false;
		}
		for (ICodeReview review : codeReviewService.findReviewByWorkItems(new IWorkItemHandle[] { workItem }, IRepositoryProgressMonitor.ITEM_FACTORY.createItem(monitor))) {
			if (review != null && isApproved(review)) {
				return true;
			}
		}
		return false;
	}

	/** Whether a code review is approved. */
	private static boolean isApproved(ICodeReview review) {
		return ((CodeReview) review).getState() == CodeReview.State.APPROVED;
	}
}
