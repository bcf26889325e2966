package com.ibm.team.filesystem.client.workitems.example;

import com.ibm.team.filesystem.client.rest.parameters.ParmsContributorList;
import com.ibm.team.filesystem.client.rest.parameters.ParmsWorkspace;
import com.ibm.team.filesystem.client.workitems.internal.FileSystemWorkItemRestClient;
import com.ibm.team.filesystem.client.workitems.rest.parameters.ParmsPostDeliverAndResolve;
import com.ibm.team.filesystem.client.workitems.rest.parameters.ParmsWorkItem;
import com.ibm.team.workitem.common.internal.model.WorkItem;


/** J4: delivers a change set to the stream through the REST client and resolves its work item. */
final class ExampleDeliver {

	private ExampleDeliver() {
	}

	static void run(Example host) throws Exception {
		String uri = host.repo.getRepositoryURI();
		ParmsPostDeliverAndResolve parms = new ParmsPostDeliverAndResolve();
		parms.source = new ParmsWorkspace(uri, host.workspace.getItemId().getUuidValue());
		parms.target = new ParmsWorkspace(uri, host.stream.getItemId().getUuidValue());
		parms.changeSets = new String[] { host.changeSet1.getItemId().getUuidValue() };
		parms.workItemIds = new ParmsWorkItem[] { new ParmsWorkItem(host.workItem1.getItemId().getUuidValue(), uri) };
		parms.reviewers = new ParmsContributorList();
		parms.reviewers.repositoryUrl = uri;
		parms.reviewers.contributorItemIds = new String[] { host.user.getItemId().getUuidValue() };
		parms.approvalSubject = "Verify the parser fix"; //$NON-NLS-1$
		parms.workItemComment = "Delivered the parser fix"; //$NON-NLS-1$
		parms.validate("postDeliverAndResolve"); //$NON-NLS-1$
		new FileSystemWorkItemRestClient().postDeliverAndResolve(parms, null);
		WorkItem workItem = (WorkItem) host.repo.getItem(host.workItem1);
		Example.print("J4 links of change set 1 after deliver and resolve", host.linksOf(host.changeSet1).size()); //$NON-NLS-1$
		Example.print("J4 stream history", host.stream.component(host.component).history.size()); //$NON-NLS-1$
		Example.print("J4 work item 1 state, approvals, comments", workItem.getState2() + ", " + workItem.getApprovals().approvals.size() + ", " + workItem.comments.size()); //$NON-NLS-1$ //$NON-NLS-2$
	}
}
