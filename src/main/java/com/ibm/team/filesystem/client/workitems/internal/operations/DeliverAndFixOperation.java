/*
 * Delivers change sets from a source workspace connection to a target and ties work items to them.
 * The caller stores a DeliverAndFixParameter through deliverAndFix and sets flags through the
 * setters; all of this must happen before execute, which reads every field. execute fetches the
 * work items, lets the dilemma handler decide about unreachable ones, and links each remaining
 * work item to the change sets unless one link already exists. It then configures a deliver
 * operation. With work items left, it passes that operation to deliverAndResolve, releases locks
 * and refreshes exclusive-lock file attributes. With none left, it runs the operation directly.
 */
package com.ibm.team.filesystem.client.workitems.internal.operations;

import com.ibm.team.filesystem.client.FileSystemException;
import com.ibm.team.filesystem.client.IOperationFactory;
import com.ibm.team.filesystem.client.internal.operations.DeliverOperation;
import com.ibm.team.filesystem.client.internal.operations.FileSystemOperation;
import com.ibm.team.filesystem.client.internal.operations.OperationRequest;
import com.ibm.team.filesystem.client.internal.operations.UnlockOperation;
import com.ibm.team.filesystem.client.internal.utils.ConfigurationFacade;
import com.ibm.team.filesystem.client.internal.utils.ExclusiveFileLockPatternUtil;
import com.ibm.team.filesystem.client.internal.utils.FlowNodeLock;
import com.ibm.team.filesystem.client.internal.utils.WorkspaceLockUtil;
import com.ibm.team.filesystem.client.operations.DeliverDilemmaHandler;
import com.ibm.team.filesystem.client.operations.IDeliverOperation;
import com.ibm.team.filesystem.client.operations.LockEntry;
import com.ibm.team.filesystem.client.workitems.IFileSystemWorkItemManager;
import com.ibm.team.filesystem.client.workitems.internal.Messages;
import com.ibm.team.filesystem.client.workitems.internal.WorkItemUtils;
import com.ibm.team.filesystem.client.workitems.operations.DeliverAndFixDilemmaHandler;
import com.ibm.team.filesystem.client.workitems.operations.DeliverAndFixParameter;
import com.ibm.team.filesystem.client.workitems.operations.IDeliverAndFixOperation;
import com.ibm.team.repository.client.IItemManager;
import com.ibm.team.repository.client.ITeamRepository;
import com.ibm.team.repository.common.IAuditable;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.scm.client.IFlowNodeConnection;
import com.ibm.team.scm.client.IWorkspaceConnection;
import com.ibm.team.scm.common.IChangeSet;
import com.ibm.team.scm.common.IChangeSetHandle;
import com.ibm.team.scm.common.IContextHandle;
import com.ibm.team.scm.common.dto.IChangeHistorySyncReport;
import com.ibm.team.scm.common.dto.IComponentLockReport;
import com.ibm.team.scm.common.dto.IStreamLockReport;
import com.ibm.team.workitem.common.model.IWorkItem;
import com.ibm.team.workitem.common.model.IWorkItemHandle;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.core.runtime.SubMonitor;

/**
 * Fields are not reset by execute, so a reused instance keeps the previous parameters and flag
 * settings.
 */
public class DeliverAndFixOperation extends FileSystemOperation implements IDeliverAndFixOperation
{
	/**
	 * Stays null until deliverAndFix is called, and execute dereferences it without a check.
	 */
	private DeliverAndFixParameter deliverAndFixParameters;
	private DeliverAndFixDilemmaHandler dilemmaHandler;
	private boolean refreshBeforeRun = false;
	private boolean nonAtomicCommitIsAnOption = true;
	/**
	 * Upload limit forwarded to enableNonAtomicCommit of the deliver operation while
	 * nonAtomicCommitIsAnOption is true; enableNonAtomicCommit overwrites it.
	 */
	private int nonAtomicCommitFileUploadLimit = 200;
	/**
	 * When true, every lock found after delivery is released without asking the deliver dilemma
	 * handler.
	 */
	private boolean autoReleaseLocks = false;

	public DeliverAndFixOperation(DeliverAndFixDilemmaHandler dilemmaHandler)
	{
		// A null handler is replaced by the default both here and in the field, so neither the
		// superclass nor execute works with null.
		super(dilemmaHandler == null ? DeliverAndFixDilemmaHandler.getDefault(): dilemmaHandler);
		this.dilemmaHandler = dilemmaHandler == null ? DeliverAndFixDilemmaHandler.getDefault(): dilemmaHandler;
	}

	@Override
	public void deliverAndFix(DeliverAndFixParameter parms)
	{
		// Only stores the parameters, replacing any earlier ones; nothing runs until execute.
		this.deliverAndFixParameters= parms;
	}

	public void execute(IProgressMonitor monitor) throws FileSystemException, TeamRepositoryException
	{
		// The 100 units are split as 10 for fetching work items, 10 for unreachable handling and
		// 10 for linking, with 70 left for delivery and the steps after it.
		SubMonitor progress = SubMonitor.convert(monitor, 100);
		ITeamRepository repo = deliverAndFixParameters.getTarget().teamRepository();
		// Source and target must be on the same repository by equals, since one repository
		// supplies the work item manager and item fetches for both.
		if (!repo.equals(deliverAndFixParameters.getSource().teamRepository()))
			throw new TeamRepositoryException(Messages.DeliverAndFixOperation_0);

		IFileSystemWorkItemManager workItemManager = (IFileSystemWorkItemManager)repo.getClientLibrary(IFileSystemWorkItemManager.class);

		List<IComponentLockReport> locks= new ArrayList<IComponentLockReport>();

		// expand the workitem handles to full workitems
		List<IWorkItemHandle> workItems = new ArrayList<IWorkItemHandle>(deliverAndFixParameters.getWorkItems());
		// Null handles are dropped so the fetched list lines up index by index with workItems in
		// the loop below.
		for (Iterator<IWorkItemHandle> i = workItems.iterator(); i.hasNext();)
			if (i.next() == null)
				i.remove();

		List<IWorkItem> fullWorkItems = repo.itemManager().fetchCompleteItems(workItems, 1, progress.newChild(10));

		List<IWorkItemHandle> inaccessibleWorkItems = new ArrayList<IWorkItemHandle>();
		// Results are paired with handles by index, so a null at position j marks workItems.get(j)
		// as unreachable.
		for (int j = 0; j < workItems.size(); j++)
		{
			if (fullWorkItems.get(j) == null)
				inaccessibleWorkItems.add(workItems.get(j));
		}

		// May remove the null entries from fullWorkItems or throw, so the loops below see only
		// what the handler allowed.
		processInaccessibleWorkItems(inaccessibleWorkItems, fullWorkItems, progress.newChild(10));

		SubMonitor loopProgress = progress.newChild(10).setWorkRemaining(fullWorkItems.size() * 2);
		// associate the work items with the change sets
		for (IWorkItemHandle workItemToAssign : fullWorkItems)
		{
			// check if change sets are already associated with workitem, don't make unnecessary traversal
			// otherwise link the workitem to all change sets to deliver

			Collection<IChangeSetHandle> changeSetsToDeliver = deliverAndFixParameters.getChangeSets();
			int size = changeSetsToDeliver == null ? 0 : changeSetsToDeliver.size();
			// Twice the change set count: up to size units for the association check, after which
			// the remaining work is reset to size for the linking pass.
			SubMonitor innerLoopProgress = loopProgress.newChild(1).setWorkRemaining(2 * size);

			// Stops at the first change set already linked. With three change sets and the second
			// already associated, no links are created for that work item.
			boolean associated = false;
			for (IChangeSetHandle changeSet : changeSetsToDeliver)
			{
				if (WorkItemUtils.isWorkItemAssociated(workItemToAssign, repo, changeSet, innerLoopProgress.newChild(1)))
				{
					associated = true;
					break;
				}
			}

			innerLoopProgress.setWorkRemaining(size);

			if (!associated)
			{
				// Each change set gets its own link call, made in the target's resolved workspace.
				for (IChangeSetHandle changeSet : changeSetsToDeliver)
					workItemManager.createLink(deliverAndFixParameters.getTarget().getResolvedWorkspace(), changeSet, new IWorkItemHandle[] { workItemToAssign }, innerLoopProgress.newChild(1));
			}

			innerLoopProgress.done();
		}

		// The deliver operation uses the deliver handler nested in this operation's handler, so
		// its prompts follow the same policy.
		IDeliverOperation deliverOp = IOperationFactory.instance.getDeliverOperation(dilemmaHandler.getDeliverDilemmaHandler());
		// set the refresh flags, deliver operation will handle it
		deliverOp.setRefreshBeforeRun(refreshBeforeRun);
		if (nonAtomicCommitIsAnOption)
			deliverOp.enableNonAtomicCommit(nonAtomicCommitFileUploadLimit);
		else
			deliverOp.disableNonAtomicCommit();

		// run is called on the operation only in the branch without work items; otherwise the
		// configured operation is handed to deliverAndResolve.
		deliverOp.deliver(deliverAndFixParameters.getSource(), deliverAndFixParameters.getTarget(), deliverAndFixParameters.getSyncReport(), new ArrayList<IChangeSetHandle>(deliverAndFixParameters.getChangeSets()));

		progress.setWorkRemaining(70);
		if (fullWorkItems.size() > 0)
		{
			// Review data is sent only when the reviewers array is non-empty; getReviewers must
			// not return null.
			boolean addReview = deliverAndFixParameters.getReviewers().length > 0;

			// locks goes in empty; the lock steps below act only if it is non-empty after this
			// call.
			workItemManager.deliverAndResolve(deliverAndFixParameters.getSyncReport(), deliverAndFixParameters.getSource(), deliverAndFixParameters.getTarget(), new ArrayList<IChangeSetHandle>(
					deliverAndFixParameters.getChangeSets()), locks, new ArrayList<IWorkItem>(fullWorkItems), deliverAndFixParameters.isShouldResolve(), deliverAndFixParameters.getComment(), addReview,
					deliverAndFixParameters.getSubject(), Arrays.asList(deliverAndFixParameters.getReviewers()), deliverAndFixParameters.getDueDate(), deliverOp, progress.newChild(20));

			// Built only to reach the two workspaces for the comparison and for the affected
			// configurations below; it carries no components or baselines.
			DeliverOperation.DeliverOperationRequest deliverRequest = new DeliverOperation.DeliverOperationRequest(deliverAndFixParameters.getSource(), deliverAndFixParameters.getTarget(), deliverAndFixParameters.getSyncReport(),
					new ArrayList<>(), new ArrayList<>(), new ArrayList<>());
			deliverRequest.addChangeSet(new ArrayList<IChangeSetHandle>(deliverAndFixParameters.getChangeSets()));
			DeliverDilemmaHandler deliverDilemmaHandler = dilemmaHandler.getDeliverDilemmaHandler();

			// Compare the workspace to get the new report
			@SuppressWarnings("unchecked")
			IChangeHistorySyncReport updatedReport = deliverRequest.getWorkspace().compareTo(deliverRequest.getTargetWorkspace(), 0, Collections.EMPTY_LIST, progress.newChild(30));
			progress.setWorkRemaining(20);
			if (locks.size() > 0)
			{
				List<IChangeSetHandle> outgoingChangeSetHandles = updatedReport.outgoingChangeSets();
				// With nothing outgoing, the lock list is kept unchanged; otherwise it is replaced
				// by what updateComponentLocks returns for those change sets.
				if (outgoingChangeSetHandles.size() != 0)
				{
					locks = ExclusiveFileLockPatternUtil.updateComponentLocks(locks, deliverRequest.getWorkspace().teamRepository(), outgoingChangeSetHandles, progress.newChild(4));
				}
			}

			// release locks
			if (locks.size() > 0)
			{
				@SuppressWarnings({"rawtypes", "unchecked"})
				Map<IStreamLockReport, IWorkspaceConnection> locksToRelease = new HashMap<IStreamLockReport, IWorkspaceConnection>();
				IWorkspaceConnection target = deliverAndFixParameters.getTarget();
				// All locks go into a single report against the target workspace.
				locksToRelease.put(IStreamLockReport.FACTORY.createInstance(target.getResolvedWorkspace(), locks), target);
				Map<IStreamLockReport, IWorkspaceConnection> locksToUnlock = null;
				// Either releases everything or lets the handler return the subset to unlock; an
				// empty result skips unlocking.
				if (autoReleaseLocks) {
					locksToUnlock = locksToRelease;
				} else {
					locksToUnlock = deliverDilemmaHandler.locksToRelease(locksToRelease);
				}
				if (locksToUnlock.size() > 0)
				{
					UnlockOperation operation = new UnlockOperation(deliverDilemmaHandler.getLockDilemmaHandler());
					// One unit per lock report, then one unit per lock entry inside it.
					SubMonitor lockLoopProgress = progress.newChild(1).setWorkRemaining(locksToUnlock.entrySet().size());
					for (Map.Entry<IStreamLockReport, IWorkspaceConnection> entry: locksToUnlock.entrySet())
					{
						List<LockEntry> lockEntries = LockEntry.createEntries(entry.getValue().teamRepository(), entry.getKey());
						SubMonitor innerLoopProgress = lockLoopProgress.newChild(1).setWorkRemaining(lockEntries.size());
						for (LockEntry lockEntry : lockEntries)
						{
							// Only queues each unlock; the requests are carried out together by
							// run below.
							operation.unlock(lockEntry.getWorkspaceConnection(innerLoopProgress.newChild(1)), lockEntry.getComponent(), lockEntry.getVersionable(), lockEntry.getContributor());
						}
					}
					operation.run(progress.newChild(5));
				}
			}

			progress.setWorkRemaining(10);
			// update exclusive locks file
			if(ExclusiveFileLockPatternUtil.getPatternsToMatch(deliverAndFixParameters.getSource(), progress.newChild(2)).size() != 0)
			{
				List<IAuditable> determinants = new ArrayList<IAuditable>();
				Collection<ConfigurationFacade> affectedConfigurations = getAffectedConfigurations(Collections.singletonList(deliverRequest), determinants, progress.newChild(2));
				// Both workspaces are named so the write lock covers source and target.
				List<IContextHandle> targets = new ArrayList<IContextHandle>(2);
				targets.add(deliverAndFixParameters.getSource().getResolvedWorkspace());
				targets.add(deliverAndFixParameters.getTarget().getResolvedWorkspace());

				// get locks
				FlowNodeLock workspaceLock = WorkspaceLockUtil.acquireWriteForConfigurations(affectedConfigurations, targets, determinants, progress.newChild(2));
				try
				{
					Map<IWorkspaceConnection, List<IChangeSet>> workspaceToDeliveredChangeSets = new HashMap<IWorkspaceConnection, List<IChangeSet>>();
					Map<IWorkspaceConnection, List<IFlowNodeConnection.IComponentOp>> workspaceComponentOps = new HashMap<IWorkspaceConnection, List<IFlowNodeConnection.IComponentOp>>();
					IItemManager itemManager = deliverAndFixParameters.getSource().teamRepository().itemManager();
					try
					{
						// Full change set items are needed because refreshFileAttributes takes
						// IChangeSet rather than handles.
						List<IChangeSet> changeSets = itemManager.fetchCompleteItems(new ArrayList<IChangeSetHandle>(deliverAndFixParameters.getChangeSets()), 0, progress.newChild(2));
						workspaceToDeliveredChangeSets.put(deliverAndFixParameters.getSource(), changeSets);
						ExclusiveFileLockPatternUtil.refreshFileAttributes(affectedConfigurations, workspaceToDeliveredChangeSets, workspaceComponentOps, true, progress.newChild(2));
					}
					catch (TeamRepositoryException e)
					{
						/* don't care */
					}
				}
				finally
				{
					// release locks
					WorkspaceLockUtil.release(workspaceLock);
				}
			}

		}
		else
		{
			// Without work items, the deliver operation is run directly with the whole remaining
			// budget.
			deliverOp.run(progress.newChild(70));
		}
		progress.done();
	}

	/**
	 * Given a list of inaccessible work items and fully fetched list, may throw an exception if configured so by the DilemmaHandler.
	 */
	private void processInaccessibleWorkItems(List<IWorkItemHandle> inaccessibleWorkItems, List<IWorkItem> fullWorkItems, IProgressMonitor monitor) throws TeamRepositoryException
	{
		// The handler is consulted only when something is unreachable.
		if (inaccessibleWorkItems.size() == 0)
			return;

		// fullWorkItems still holds its null entries here, so the second count is the total. With
		// five handles and two unreachable, the handler gets (2, 5).
		int action = dilemmaHandler.workItemsUnreachable(inaccessibleWorkItems.size(), fullWorkItems.size());
		// 0: continue without the unreachable work items
		if (action == 0)
		{
			// Remove any fully null work items
			// We couldn't do this for normal processing since dilemma handling may reduce work items further
			for (Iterator<IWorkItem> i = fullWorkItems.iterator(); i.hasNext();)
			{
				IWorkItem wi = i.next();
				if (wi == null)
					i.remove();
			}
			return;
		}
		// 2: fail with an error, anything else cancels
		if (action == 2)
			throw new TeamRepositoryException(Messages.DeliverAndFixOperation_1);

		// Any action other than 0 or 2 cancels the whole operation.
		throw new OperationCanceledException();
	}

	public boolean getRefreshBeforeRun()
	{
		return refreshBeforeRun;
	}

	public void setRefreshBeforeRun(boolean newValue)
	{
		// Passed on to the deliver operation in execute.
		this.refreshBeforeRun = newValue;
	}

	@Override
	public void disableNonAtomicCommit()
	{
		this.nonAtomicCommitIsAnOption = false;
	}

	@Override
	public void enableNonAtomicCommit(int numberUploads)
	{
		// For example, enableNonAtomicCommit(50) makes execute call enableNonAtomicCommit(50) on
		// the deliver operation instead of using the default 200.
		this.nonAtomicCommitIsAnOption = true;
		this.nonAtomicCommitFileUploadLimit = numberUploads;
	}


	protected Set<ConfigurationFacade> getAffectedConfigurations(Collection<? extends OperationRequest> acceptRequests, List<IAuditable> determinants, IProgressMonitor progress) throws TeamRepositoryException
	{
		// One unit per request.
		SubMonitor monitor = SubMonitor.convert(progress, acceptRequests.size());
		Set<ConfigurationFacade> configurations = new HashSet<ConfigurationFacade>();
		for (OperationRequest acceptRequest : acceptRequests)
		{
			// A set is used, so a configuration touched by several requests appears once;
			// determinants is handed to every request.
			configurations.addAll(acceptRequest.getAffectedConfigurations(determinants, monitor.newChild(1)));
		}
		return configurations;
	}

	@Override
	public void setAutoReleaseLocks(boolean value) {
		// Makes execute skip the handler's locksToRelease prompt.
		autoReleaseLocks = value;
	}
}
