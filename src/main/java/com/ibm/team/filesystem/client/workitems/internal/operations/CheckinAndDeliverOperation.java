/*
 * Checks in groups of local changes and delivers the resulting change sets from a source workspace
 * connection to a target, through one shared deliver operation. Callers register groups with add,
 * can set a work item and comment with changeSetLinkage, and can tune non-atomic commit and
 * refresh settings; then they call execute. execute builds one deliver operation and runs a
 * separate check-in for each group in the order the groups were added. For each group it comments
 * and links the active committed change sets and passes the group to deliver; only then does it
 * run the deliver operation once.
 */
package com.ibm.team.filesystem.client.workitems.internal.operations;

import com.ibm.team.filesystem.client.FileSystemException;
import com.ibm.team.filesystem.client.ILocalChange;
import com.ibm.team.filesystem.client.IOperationFactory;
import com.ibm.team.filesystem.client.internal.IRepositoryResolver;
import com.ibm.team.filesystem.client.internal.operations.FileSystemOperation;
import com.ibm.team.filesystem.client.operations.DeliverDilemmaHandler;
import com.ibm.team.filesystem.client.operations.ICheckinOperation;
import com.ibm.team.filesystem.client.operations.ICheckinOptions;
import com.ibm.team.filesystem.client.operations.IDeliverOperation;
import com.ibm.team.filesystem.client.workitems.IFileSystemWorkItemManager;
import com.ibm.team.filesystem.client.workitems.internal.Messages;
import com.ibm.team.filesystem.client.workitems.operations.ICheckinAndDeliverOperation;
import com.ibm.team.repository.client.ITeamRepository;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.common.UUID;
import com.ibm.team.scm.client.IWorkspaceConnection;
import com.ibm.team.scm.client.IWorkspaceManager;
import com.ibm.team.scm.client.SCMPlatform;
import com.ibm.team.scm.common.IChangeSet;
import com.ibm.team.scm.common.IChangeSetHandle;
import com.ibm.team.scm.common.IComponentHandle;
import com.ibm.team.scm.common.dto.IChangeHistorySyncReport;
import com.ibm.team.workitem.common.model.IWorkItemHandle;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.SubMonitor;

public class CheckinAndDeliverOperation extends FileSystemOperation implements ICheckinAndDeliverOperation {
	/**
	 * The work item linked to, and the comment set on, each active committed change set; both stay
	 * null unless changeSetLinkage is called before execute.
	 */
	private IWorkItemHandle workItem;
	/**
	 * Never null, because a null constructor argument is replaced by the default handler; its
	 * commit handler drives each check-in.
	 */
	private final DeliverDilemmaHandler dilemmaHandler;
	private String changeSetComment;

	/**
	 * Holds the input of one add call: the local changes to check in and the connections and
	 * component used to deliver them.
	 */
	private static class CheckInAndDeliverRequest {
		public final IWorkspaceConnection source;
		public final IWorkspaceConnection target;
		public final List<ILocalChange> localChanges;
		public final IChangeHistorySyncReport report;
		public final IComponentHandle component;
		public final IRepositoryResolver resolver;

		public CheckInAndDeliverRequest(IWorkspaceConnection sourceConnection, IWorkspaceConnection targetConnection,
				List<ILocalChange> changes, IChangeHistorySyncReport report, IComponentHandle component) {
			this.source = sourceConnection;
			this.target = targetConnection;
			// Copied into a new list, so later edits to the caller's list don't alter the request.
			this.localChanges = new ArrayList<ILocalChange>(changes.size());
			for (ILocalChange change : changes) {
				// Every change must come from the source workspace; a single foreign change makes
				// the constructor throw, so add records nothing for that call.
				if (!change.getConnection().sameItemId(source.getContextHandle())) {
					throw new IllegalArgumentException();
				}
				localChanges.add(change);
			}
			this.report = report;
			this.component = component;
			// all changes of a request belong to the source connection, so its repository is used
			this.resolver = new IRepositoryResolver() {
				public ITeamRepository getRepositoryFor(String repositoryURI, UUID repositoryId) {
					return source.teamRepository();
				}
			};
		}
	}
	/**
	 * Processed by execute in the order add was called.
	 */
	private List<CheckInAndDeliverRequest> requests = new ArrayList<CheckInAndDeliverRequest>();
	private boolean refreshBeforeRun;
	/**
	 * By default non-atomic commit is enabled with an upload limit of 200; execute copies these
	 * values onto the deliver operation and onto each check-in operation.
	 */
	private int nonAtomicCommitFileUploadLimit = 200;
	private boolean nonAtomicCommitIsAnOption = true;

	public CheckinAndDeliverOperation(DeliverDilemmaHandler dilemmaHandler) {
		super(dilemmaHandler == null ? DeliverDilemmaHandler.getDefault() : dilemmaHandler);
		this.dilemmaHandler = dilemmaHandler == null ? DeliverDilemmaHandler.getDefault() : dilemmaHandler;
	}

	@Override
	public void changeSetLinkage(IWorkItemHandle workItem, String changeSetComment) {
		this.workItem = workItem;
		this.changeSetComment = changeSetComment;
	}

	@Override
	public void add(IWorkspaceConnection source, IWorkspaceConnection target, IChangeHistorySyncReport report,
			IComponentHandle component, List<ILocalChange> localChanges) {
		CheckInAndDeliverRequest request = new CheckInAndDeliverRequest(source, target, localChanges, report,
				component);
		requests.add(request);
	}

	public void execute(IProgressMonitor monitor) throws FileSystemException, TeamRepositoryException {
		SubMonitor progress = SubMonitor.convert(monitor, Messages.CheckinAndDeliverOperation_PROGRESS_DELIVER, 100);
		IDeliverOperation deliverOperation = IOperationFactory.instance.getDeliverOperation(dilemmaHandler);
		configureCheckinOptions(deliverOperation);
		deliverOperation.setRefreshBeforeRun(refreshBeforeRun);
		// 75 of the 100 units are split evenly over the requests, for example 25 each for 3
		// requests; the last 25 go to the single deliver run.
		SubMonitor loopProgress = progress.newChild(75).setWorkRemaining(requests.size());
		for (CheckInAndDeliverRequest request : requests) {
			checkIn(request, deliverOperation, loopProgress.newChild(1));
		}
		// Runs only after each request has been checked in and handed to deliver; with no requests
		// it still runs.
		deliverOperation.run(progress.newChild(25));
	}
	
	private void configureCheckinOptions(ICheckinOptions operation) {
		// Pushes this operation's non-atomic settings onto a check-in or deliver operation,
		// enabling with the stored limit or disabling.
		if (nonAtomicCommitIsAnOption) {
			operation.enableNonAtomicCommit(nonAtomicCommitFileUploadLimit);
		} else
			operation.disableNonAtomicCommit();
	}

	private void checkIn(CheckInAndDeliverRequest request, IDeliverOperation deliverOperation, IProgressMonitor monitor)
			throws TeamRepositoryException, FileSystemException {
		SubMonitor progress = SubMonitor.convert(monitor, Messages.CheckinAndDeliverOperation_PROGRESS_MESSAGE, 100);
		IWorkspaceConnection source = request.source;
		IWorkspaceConnection target = request.target;
		List<ILocalChange> localChanges = request.localChanges;
		IComponentHandle component = request.component;
		// A new check-in operation is created per request, with the commit part of the dilemma
		// handler and the request's own resolver.
		ICheckinOperation checkInOperation = IOperationFactory.instance.getCheckinOperation(dilemmaHandler.getCommitDilemmaHandler(),request.resolver);
		configureCheckinOptions(checkInOperation);
		checkInOperation.setRefreshBeforeRun(refreshBeforeRun);
		checkInOperation.requestCheckin(localChanges.toArray(new ILocalChange[0]),
				null, changeSetComment, progress.newChild(5));
		checkInOperation.run(progress.newChild(55));
		Collection<IChangeSetHandle> committedChangeSets = checkInOperation.getCommittedChangeSets();
		// Computed only after the check-in has run; this report, not the one given to add, is what
		// deliver receives.
		IChangeHistorySyncReport report = source.compareTo(target, 1, Collections.EMPTY_LIST,
				progress.newChild(10));
		progress.setTaskName(Messages.CheckinAndDeliverOperation_PROGRESS_MESSAGE_CHECKIN);
		IFileSystemWorkItemManager workItemManager = (IFileSystemWorkItemManager) source.teamRepository().getClientLibrary(IFileSystemWorkItemManager.class);
		List<IChangeSetHandle> outgoingHandles = new ArrayList<IChangeSetHandle>(committedChangeSets);
		List<IChangeSet> outgoing = source.teamRepository().itemManager().fetchCompleteItems(outgoingHandles, 0, progress.newChild(5));
		// Two ticks per fetched change set, one for the comment and one for the link; for example,
		// 4 change sets give 8 ticks.
		SubMonitor loopProgress = progress.newChild(10).setWorkRemaining(outgoing.size() * 2);
		IWorkspaceManager manager = SCMPlatform.getWorkspaceManager(source.teamRepository());
		for (IChangeSet changeSet : outgoing) {
			// Fetched entries may be null or inactive; only active change sets are commented and
			// linked.
			if (changeSet != null && changeSet.isActive()) {
				// A null or blank comment is skipped, as "  " trims to empty; otherwise the
				// comment is set without trimming.
				String trimmedComment=changeSetComment == null ? "" : changeSetComment.trim();
				if (trimmedComment.length()>0)
					manager.setComment(changeSet, changeSetComment, loopProgress.newChild(1));
				if (workItem != null)
					workItemManager.createLink(source.getResolvedWorkspace(), changeSet, new IWorkItemHandle[]{workItem}, loopProgress.newChild(1));
			}
		}
		// Registers this request with the shared deliver operation, which execute runs after all
		// requests.
		deliverOperation.deliver(source, target, report, component);
	}

	@Override
	public void disableNonAtomicCommit() {
		nonAtomicCommitIsAnOption = false;
	}

	@Override
	public void enableNonAtomicCommit(int numberUploads) {
		// Takes effect at the next execute, since the settings are copied then.
		nonAtomicCommitIsAnOption = true;
		nonAtomicCommitFileUploadLimit = numberUploads;
	}

	public boolean getRefreshBeforeRun() {
		return refreshBeforeRun;
	}

	public void setRefreshBeforeRun(boolean newValue) {
		refreshBeforeRun = newValue;
	}

}
