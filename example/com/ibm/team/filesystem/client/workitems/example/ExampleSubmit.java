package com.ibm.team.filesystem.client.workitems.example;

import com.ibm.team.filesystem.client.rest.parameters.ParmsContributorList;
import com.ibm.team.filesystem.client.rest.parameters.ParmsWorkspace;
import com.ibm.team.filesystem.client.workitems.internal.FileSystemWorkItemRestClient;
import com.ibm.team.filesystem.client.workitems.rest.parameters.ParmsChangeSetsToSource;
import com.ibm.team.filesystem.client.workitems.rest.parameters.ParmsPostSubmitForReview;
import com.ibm.team.filesystem.client.workitems.rest.parameters.ParmsWorkItem;
import com.ibm.team.workitem.common.internal.model.WorkItem;

/** J5: submits the workspace's active change set for review, suspending it. */
final class ExampleSubmit {

	static void run(Example host) throws Exception {
		String uri = host.repo.getRepositoryURI();
		ParmsPostSubmitForReview parms = new ParmsPostSubmitForReview();
		parms.reviewers = new ParmsContributorList();
		parms.reviewers.repositoryUrl = uri;
		parms.reviewers.contributorItemIds = new String[] { host.user.getItemId().getUuidValue() };
		ParmsChangeSetsToSource changeSets = new ParmsChangeSetsToSource();
		changeSets.source = new ParmsWorkspace();
		changeSets.source.repositoryUrl = uri;
		changeSets.source.workspaceItemId = host.workspace.getItemId().getUuidValue();
		changeSets.changeSetIds = new String[] { host.changeSet2.getItemId().getUuidValue() };
		parms.changeSetsToReview = new ParmsChangeSetsToSource[] { changeSets };
		parms.workItemIds = new ParmsWorkItem[] { new ParmsWorkItem(host.workItem2.getItemId().getUuidValue(), uri) };
		parms.approvalSubject = "Review the parser documentation"; //$NON-NLS-1$
		parms.suspendChangeSets = true;
		parms.bUserSelectedWorkitem = true;
		parms.validate("postSubmitForReview"); //$NON-NLS-1$
		new FileSystemWorkItemRestClient().postSubmitForReview(parms, null);
		Example.print("J5 change sets suspended in the workspace", host.workspace.component(host.component).suspended.size()); //$NON-NLS-1$
		Example.print("J5 change set 2 still active", host.changeSet2.isActive()); //$NON-NLS-1$
		Example.print("J5 links of change set 2", host.linksOf(host.changeSet2).size()); //$NON-NLS-1$
		Example.print("J5 review approvals on work item 2", ((WorkItem) host.repo.getItem(host.workItem2)).getApprovals().approvals.size()); //$NON-NLS-1$
	}
}
