package com.ibm.team.filesystem.client.workitems;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.team.filesystem.client.rest.parameters.ParmsContributorList;
import com.ibm.team.filesystem.client.rest.parameters.ParmsWorkspace;
import com.ibm.team.filesystem.client.workitems.example.Example;
import com.ibm.team.filesystem.client.workitems.internal.AdvisorUtil;
import com.ibm.team.filesystem.client.workitems.internal.FileSystemWorkItemRestClient;
import com.ibm.team.filesystem.client.workitems.internal.Messages;
import com.ibm.team.filesystem.client.workitems.internal.advisors.RequireWorkItemApprovalAdvisor;
import com.ibm.team.filesystem.client.workitems.internal.WorkItemUtils;
import com.ibm.team.filesystem.client.workitems.operations.DeliverAndFixParameter;
import com.ibm.team.filesystem.client.workitems.operations.IDeliverAndFixOperation;
import com.ibm.team.filesystem.client.workitems.rest.parameters.ParmsPostDeliverAndResolve;
import com.ibm.team.filesystem.client.workitems.rest.parameters.ParmsWorkItem;
import com.ibm.team.filesystem.client.workitems.rest.parameters.ParmsWorkItemDilemmaHandler;
import com.ibm.team.filesystem.common.workitems.internal.process.RequireWorkItemProblemObject;
import com.ibm.team.filesystem.common.workitems.internal.rest.DeliverAndResolveResultDTO;
import com.ibm.team.process.common.advice.OperationRefusedException;
import com.ibm.team.repository.common.IContributorHandle;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.common.UUID;
import com.ibm.team.scm.client.IWorkspaceConnection;
import com.ibm.team.scm.common.IChangeSetHandle;
import com.ibm.team.workitem.common.internal.model.Approvals;
import com.ibm.team.workitem.common.internal.model.WorkItem;
import com.ibm.team.workitem.common.model.IWorkItemHandle;
import com.ibm.team.workitem.common.model.WorkItemApprovals;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.core.runtime.NullProgressMonitor;
import org.junit.jupiter.api.Test;

/** J4 deliver and resolve and J14 delivery advisors. */
public class DeliverJobsTest {

	private static int next;

	private static Example host() throws Exception {
		return Example.start("repo://deliver/" + (++next)); //$NON-NLS-1$
	}

	private static String id(Object item) {
		return ((com.ibm.team.repository.common.IItemHandle) item).getItemId().getUuidValue();
	}

	private static ParmsPostDeliverAndResolve parms(Example host, String... workItemIds) {
		String uri = host.repo.getRepositoryURI();
		ParmsPostDeliverAndResolve parms = new ParmsPostDeliverAndResolve();
		parms.source = new ParmsWorkspace(uri, id(host.workspace));
		parms.target = new ParmsWorkspace(uri, id(host.stream));
		parms.changeSets = new String[] { id(host.changeSet1) };
		parms.workItemIds = Arrays.stream(workItemIds).map(w -> new ParmsWorkItem(w, uri)).toArray(ParmsWorkItem[]::new);
		parms.workItemComment = "Fixed"; //$NON-NLS-1$
		return parms;
	}

	private static DeliverAndResolveResultDTO post(ParmsPostDeliverAndResolve parms) throws Exception {
		parms.validate("postDeliverAndResolve"); //$NON-NLS-1$
		return new FileSystemWorkItemRestClient().postDeliverAndResolve(parms, null);
	}

	private static WorkItem stored(Example host, IWorkItemHandle workItem) {
		return (WorkItem) host.repo.getItem(workItem);
	}

	private static List<IChangeSetHandle> outgoing(Example host) throws Exception {
		return host.connect(host.workspace).compareTo(host.connect(host.stream), 0, Collections.emptyList(), null).outgoingChangeSets();
	}

	/** Delivers change set 1 through the operation factory's deliver-and-fix operation. */
	private static void deliver(Example host, IWorkspaceConnection target, IWorkItemHandle... workItems) throws Exception {
		IWorkspaceConnection source = host.connect(host.workspace);
		IDeliverAndFixOperation op = IWorkItemOperationFactory.instance.getDeliverAndResolveOperation(null);
		op.deliverAndFix(new DeliverAndFixParameter(Collections.singletonList((IChangeSetHandle) host.changeSet1), "", null, new IContributorHandle[0], //$NON-NLS-1$
				Arrays.asList(workItems), source.compareTo(target, 0, Collections.emptyList(), null), source, target, true, null));
		op.run(new NullProgressMonitor());
	}

	@Test
	public void deliversAndResolvesThroughRest() throws Exception {
		Example host = host();
		ParmsPostDeliverAndResolve parms = parms(host, id(host.workItem1));
		parms.reviewers = new ParmsContributorList();
		parms.reviewers.repositoryUrl = host.repo.getRepositoryURI();
		parms.reviewers.contributorItemIds = new String[] { id(host.user) };
		parms.approvalSubject = "Verify"; //$NON-NLS-1$
		assertFalse(post(parms).isCancelled());

		assertEquals(1, host.linksOf(host.changeSet1).size());
		assertEquals(Arrays.asList(host.changeSet2), outgoing(host));
		WorkItem workItem = stored(host, host.workItem1);
		assertEquals(WorkItem.RESOLVED, workItem.getState2());
		Approvals.Approval approval = workItem.getApprovals().approvals.get(0);
		assertEquals(WorkItemApprovals.VERIFICATION_TYPE.getIdentifier(), approval.descriptor.type);
		assertEquals("Verify", approval.descriptor.name); //$NON-NLS-1$
		assertEquals(host.user, approval.approver);
		assertEquals(Arrays.asList(host.user), workItem.subscribers);
		assertEquals("Fixed", workItem.comments.get(0).content.getPlainText()); //$NON-NLS-1$
	}

	@Test
	public void unreachableWorkItemsGoToTheDilemmaHandler() throws Exception {
		Example host = host();
		String missing = UUID.generate().getUuidValue();
		ParmsPostDeliverAndResolve parms = parms(host, id(host.workItem1), missing);
		parms.workItemHandler = new ParmsWorkItemDilemmaHandler();
		parms.workItemHandler.validate("postDeliverAndResolve"); //$NON-NLS-1$
		assertEquals(Messages.DeliverAndFixOperation_1, assertThrows(TeamRepositoryException.class, () -> post(parms)).getMessage());
		parms.workItemHandler.unreachableWorkItemInstruction = "cancel"; //$NON-NLS-1$
		assertTrue(post(parms).isCancelled());
		assertEquals(0, host.linksOf(host.changeSet1).size());
		assertEquals(2, outgoing(host).size());

		parms.workItemHandler.unreachableWorkItemInstruction = "continue"; //$NON-NLS-1$
		parms.shouldResolve = false;
		DeliverAndResolveResultDTO result = post(parms);
		assertEquals(1, result.getWorkItemResult().getNumberOfUnreachableWorkItems());
		assertEquals(2, result.getWorkItemResult().getTotalWorkItems());
		assertEquals(Arrays.asList(host.changeSet2), outgoing(host));
		assertEquals(WorkItem.OPEN, stored(host, host.workItem1).getState2());
		assertEquals(1, stored(host, host.workItem1).comments.size());
	}

	@Test
	public void refusesBadInput() throws Exception {
		Example host = host();
		ParmsPostDeliverAndResolve parms = parms(host, id(host.workItem1));
		parms.changeSets = null;
		assertThrows(IllegalArgumentException.class, () -> parms.validate("post")); //$NON-NLS-1$
		parms.changeSets = new String[] { id(host.changeSet1) };
		parms.dueDate = 0L;
		assertThrows(IllegalArgumentException.class, () -> parms.validate("post")); //$NON-NLS-1$
		parms.dueDate = null;
		parms.reviewers = new ParmsContributorList();
		parms.reviewers.repositoryUrl = host.repo.getRepositoryURI();
		parms.reviewers.contributorItemIds = new String[] { id(host.user) };
		assertThrows(IllegalArgumentException.class, () -> parms.validate("post")); //$NON-NLS-1$
		parms.target.repositoryUrl = "repo://elsewhere"; //$NON-NLS-1$
		assertThrows(IllegalArgumentException.class, () -> parms.validate("post")); //$NON-NLS-1$

		Example other = host();
		TeamRepositoryException e = assertThrows(TeamRepositoryException.class, () -> deliver(host, other.connect(other.stream), host.workItem1));
		assertEquals(Messages.DeliverAndFixOperation_0, e.getMessage());
		IFileSystemWorkItemManager manager = (IFileSystemWorkItemManager) host.repo.getClientLibrary(IFileSystemWorkItemManager.class);
		assertThrows(IllegalArgumentException.class, () -> manager.deliverAndResolve(null, host.connect(host.workspace), host.connect(host.stream), Arrays.asList((IChangeSetHandle) host.changeSet1),
				Collections.emptyList(), Collections.emptyList(), true, "", false, null, Collections.emptyList(), null, null, null)); //$NON-NLS-1$
		assertEquals(2, outgoing(host).size());
	}

	@Test
	public void requireWorkItemAdvisorRefusesUnlinkedChangeSets() throws Exception {
		Example host = host();
		OperationRefusedException e = assertThrows(OperationRefusedException.class, () -> deliver(host, host.connect(host.stream)));
		assertTrue(e.getMessage().contains("Fix the parser")); //$NON-NLS-1$
		RequireWorkItemProblemObject problem = AdvisorUtil.inflate(e.getProblems().get(0));
		assertEquals(host.changeSet1, problem.getChangeSet());
		assertTrue(problem.getWorkItems().isEmpty());
		assertTrue(Arrays.equals(new boolean[] { false, false, true, false }, problem.getFlags()));
		assertEquals(2, outgoing(host).size());

		new FileSystemWorkItemRestClient().postAddWorkItem(host.linkParms(host.changeSet1, host.workItem1), null);
		deliver(host, host.connect(host.stream));
		assertEquals(Arrays.asList(host.changeSet2), outgoing(host));
	}

	@Test
	public void approvalAdvisorRefusesUnapprovedWorkItems() throws Exception {
		Example host = host();
		host.repo.addAdvisor(Example.DELIVER, new RequireWorkItemApprovalAdvisor());
		new FileSystemWorkItemRestClient().postAddWorkItem(host.linkParms(host.changeSet1, host.workItem1), null);
		OperationRefusedException e = assertThrows(OperationRefusedException.class, () -> deliver(host, host.connect(host.stream)));
		RequireWorkItemProblemObject problem = AdvisorUtil.inflate(e.getProblems().get(0));
		assertEquals(host.repo.getId(), problem.getRepositoryId());
		assertEquals(host.projectArea, problem.getProjectArea());
		assertEquals(host.workspace, problem.getSourceWorkspace());
		assertEquals(Arrays.asList(host.workItem1), problem.getWorkItems());
		assertTrue(Arrays.equals(new boolean[4], problem.getFlags()));
		assertNull(AdvisorUtil.inflate(null));
		assertNull(AdvisorUtil.inflate("<problem")); //$NON-NLS-1$

		WorkItemUtils.createReviewTask(host.repo, host.workItem1, WorkItemApprovals.REVIEW_TYPE.getIdentifier(), "Review", Arrays.asList(host.user), false, null, true, null, null); //$NON-NLS-1$
		assertThrows(OperationRefusedException.class, () -> deliver(host, host.connect(host.stream)));
		stored(host, host.workItem1).getApprovals().approvals.get(0).state = Approvals.APPROVED;
		deliver(host, host.connect(host.stream));
		assertEquals(Arrays.asList(host.changeSet2), outgoing(host));
	}
}
