package com.ibm.team.filesystem.client.workitems.example;

import com.ibm.team.filesystem.client.workitems.ICodeReviewClient;
import com.ibm.team.filesystem.client.workitems.internal.FileSystemWorkItemRestClient;
import com.ibm.team.filesystem.client.workitems.rest.parameters.ParmsGetCodeReviewTargetStream;
import com.ibm.team.filesystem.reviews.common.ICodeReview;
import com.ibm.team.filesystem.reviews.common.internal.CodeReview;
import com.ibm.team.filesystem.reviews.common.internal.dto.CodeReviewSaveResult;
import com.ibm.team.repository.common.IContributorHandle;
import com.ibm.team.scm.common.IWorkspace;
import com.ibm.team.workitem.common.model.IWorkItemHandle;

import java.util.Arrays;
import java.util.Collections;

/** J11 to J13: a short review life cycle for work item 2 through the host's code review client. */
final class ExampleReviews {

	private ExampleReviews() {
	}

	static void run(Example host) throws Exception {
		ICodeReviewClient client = (ICodeReviewClient) host.repo.getClientLibrary(ICodeReviewClient.class);
		FileSystemWorkItemRestClient rest = new FileSystemWorkItemRestClient();
		rest.postAddWorkItem(host.linkParms(host.changeSet2, host.workItem2), null);

		CodeReviewSaveResult created = client.createCodeReview(host.workItem2, host.stream, Collections.<IContributorHandle> singletonList(host.user), false, null, null);
		ICodeReview review = created.getNewState();
		print("J12 created a review of work item 2", created); //$NON-NLS-1$
		ParmsGetCodeReviewTargetStream parms = new ParmsGetCodeReviewTargetStream();
		parms.repositoryUrl = host.repo.getRepositoryURI();
		parms.workItemId = host.workItem2.getItemId().getUuidValue();
		Example.print("J11 REST target stream of work item 2", rest.getCodeReviewTargetStream(parms, null).getName()); //$NON-NLS-1$
		client.setTargetStream(host.workItem2, host.workspace, null);
		IWorkspace target = (IWorkspace) host.repo.itemManager().fetchCompleteItem(client.getTargetStream(host.workItem2, null), 0, null);
		Example.print("J11 target stream after setTargetStream", target.getName()); //$NON-NLS-1$
		Example.print("J12 change sets of work item 2", client.getChangeSetsFromWorkItem(host.workItem2, null).length); //$NON-NLS-1$
		Example.print("J12 review URI", client.makeCodeReviewUri(host.workItem2, null)); //$NON-NLS-1$
		Example.print("J12 reviews of work items 1 and 2", client.getCodeReviews(Arrays.<IWorkItemHandle> asList(host.workItem1, host.workItem2), null)); //$NON-NLS-1$

		print("J13 submitForReview", client.submitForReview(review, "ready for review", null)); //$NON-NLS-1$ //$NON-NLS-2$
		print("J13 startReview", client.startReview(review, null)); //$NON-NLS-1$
		print("J13 approveReviewWithCustomDuration", client.approveReviewWithCustomDuration(review, "looks good", 20, null)); //$NON-NLS-1$ //$NON-NLS-2$
		print("J13 closeReview", client.closeReview(review, null)); //$NON-NLS-1$
		print("J13 startReview of the closed review", client.startReview(review, null)); //$NON-NLS-1$
	}

	/** The state the save gave the review, or that it failed. */
	private static void print(String what, CodeReviewSaveResult result) {
		Example.print(what, result.isSaveSucceeded() ? ((CodeReview) result.getNewState()).getState() : "failed"); //$NON-NLS-1$
	}
}
