/*
 * Builds the tree for a change set selection editor from repository links: given change sets are
 * resolved to the work items they are linked to, those work items are merged with the given work
 * items into roots, and the roots are then walked down parent-child work item links level by
 * level, attaching each level's linked change sets. The entry classes form that tree and share
 * repository, parent, children and checked state. The result object carries the roots, an
 * unassigned node for change sets with no fetched work item, and flags for each limit that cut the
 * walk short. The private helpers run the link queries and item fetches.
 */
package com.ibm.team.filesystem.client.workitems.internal;

import com.ibm.team.foundation.rcp.core.IModelAccessor;
import com.ibm.team.links.client.ILinkManager;
import com.ibm.team.links.common.IItemReference;
import com.ibm.team.links.common.ILink;
import com.ibm.team.links.common.ILinkCollection;
import com.ibm.team.links.common.ILinkQueryPage;
import com.ibm.team.links.common.IReference;
import com.ibm.team.links.common.factory.IReferenceFactory;
import com.ibm.team.repository.client.ITeamRepository;
import com.ibm.team.repository.common.IFetchResult;
import com.ibm.team.repository.common.IItemHandle;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.common.UUID;
import com.ibm.team.scm.common.IChangeSet;
import com.ibm.team.scm.common.IChangeSetHandle;
import com.ibm.team.workitem.common.model.IWorkItem;
import com.ibm.team.workitem.common.model.IWorkItemHandle;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.core.runtime.PlatformObject;
import org.eclipse.core.runtime.SubMonitor;

/**
 * Utility class for surfacing change sets
 */
@SuppressWarnings("deprecation")
public class LocateChangeSetsUtil {
    
    /**
     * Link type queried by fetchWorkItemChildren, which reads the link source as the child work
     * item and the link target as the parent.
     */
    public static final String PARENT_WORKITEM_LINKTYPE_ID = "com.ibm.team.workitem.linktype.parentworkitem"; //$NON-NLS-1$
	
	/**
	 * The unbounded value for the following methods: {@link #getLcsEditorChangeSets(ParmsGetLcsEditorChangeSets, IProgressMonitor)}
	 */
	public static final int UNBOUNDED = -1;
	
	/**
	 * Get change sets for the change set selection editor.
	 * 
	 * @param parms arguments for executing query
	 * @param monitor monitor for progress
	 * @return change sets and hierarchy of change sets
	 * @throws TeamRepositoryException
	 */
	public static LcsEditorChangeSetsResult getLcsEditorChangeSets(ParmsGetLcsEditorChangeSets parms, IProgressMonitor monitor) throws TeamRepositoryException {
		
		// The 100 units are split 10 for fetching the change sets, 10 for the work items, 10 for
		// resolving change set parents and 70 for the level-by-level loop.
		SubMonitor progress = SubMonitor.convert(monitor, 100);
		
		if (parms == null) {
			throw new IllegalArgumentException();
		}
		
		if (parms.repo == null) {
			throw new IllegalArgumentException();
		}
		
		// Each limit must be zero or more, or exactly UNBOUNDED; for example -2 is rejected. A
		// limit of 0 is allowed, so maxChangeSets 0 flags the result as soon as any change set is
		// found.
		if ((parms.maxChildWorkItemsDepth < 0 && parms.maxChildWorkItemsDepth != UNBOUNDED) ||
				(parms.maxWorkItems < 0 && parms.maxWorkItems != UNBOUNDED) ||
				(parms.maxChangeSets < 0 && parms.maxChangeSets != UNBOUNDED)) {
			throw new IllegalArgumentException();
		}
		
		ITeamRepository repo = parms.repo;
		
		LcsEditorChangeSetsResult result = new LcsEditorChangeSetsResult();
		
		// fetch all the change sets and associated work items
		List<LcsEditorChangeSetEntry> changeSetRoots = Collections.emptyList();
		if (parms.changeSets != null) {
			// Given change sets start checked; entries whose change set could not be fetched are
			// simply absent from the list.
			changeSetRoots = createChangeSetEntries(repo, parms.changeSets, true, progress.newChild(10));
		}
		
		progress.setWorkRemaining(90);
		
		// Cancellation is checked between phases so no later server queries run after the user
		// cancels.
		if (progress.isCanceled()) {
			throw new OperationCanceledException();
		}
		
		List<LcsEditorWorkItemEntry> explicitWorkItemRoots = Collections.emptyList();
		if (parms.workItems != null) {
			// Explicit work items start checked, so their change sets and children inherit the
			// checked state as the loop attaches them.
			explicitWorkItemRoots = createWorkItemEntries(repo, parms.workItems, true, progress.newChild(10));
		}
		
		progress.setWorkRemaining(80);
		
		if (progress.isCanceled()) {
			throw new OperationCanceledException();
		}
		
		// Change sets whose linked work item could be fetched are not attached here; they return
		// under those work items through fetchWorkItemChangeSets in the loop, and only the rest
		// sit under the unassigned root, which is null when empty.
		ChangeSetsParentWorkItemsResult parentsResult = fetchChangeSetsParentWorkItems(repo, changeSetRoots, progress.newChild(10));
		result.setUnassignedRoot(parentsResult.unassignedParent);
		List<LcsEditorWorkItemEntry> changeSetParentRoots = parentsResult.parents;
		
		// Change set parents take precedence: if a work item is both a given work item and a
		// change set parent, the unchecked parent entry is the one kept as a root.
		List<LcsEditorWorkItemEntry> workItemRoots = mergeWorkItemEntries(changeSetParentRoots, explicitWorkItemRoots);
		
		result.setArgs(parms);
		result.setRoots(workItemRoots);
		
		// depth is the level whose change sets are being read; roots are level 0.
		int depth = 0;
		
		List<LcsEditorWorkItemEntry> parents = workItemRoots;
		
		// Roots count toward maxWorkItems, but the limit is first compared only after the first
		// level of children is added.
		int workItemsCount = parents.size();
		int changeSetsCount = 0;
		
		// Two ticks per root, one for the change set query and one for the child query of each
		// pass; with no roots the loop body never runs.
		SubMonitor loopProgress = progress.newChild(70).setWorkRemaining(parents.size() * 2);
		
		
		while (parents.size() > 0) {
			
			if (loopProgress.isCanceled()) {
				throw new OperationCanceledException();
			}
			
			// These change set entries are already attached to their parent work item entries
			// before any limit check, so they stay in the tree even when the limit below is
			// exceeded.
			List<LcsEditorChangeSetEntry> csEntries = fetchWorkItemChangeSets(repo, parents, loopProgress.newChild(1));
			
			// Only root level change sets can be matched against the given ones, because each
			// given change set's own work items were made roots; matches are marked checked even
			// under unchecked parents.
			if (depth == 0 && parms.changeSets != null) {
				setChecked(csEntries, parms.changeSets);
			}
			
			changeSetsCount += csEntries.size();
			
			// Example: maxChangeSets 10, 8 change sets at level 0 and 5 at level 1 gives 13 > 10
			// on the second pass, so the flag is set and the walk stops with all 13 attached.
			if (parms.maxChangeSets != UNBOUNDED && changeSetsCount > parms.maxChangeSets) {
				result.setMaxChangeSetsTooSmall(true);
				break; // done gathering data 
			}
			
			// With a bounded depth, change sets are fetched for levels 0 through
			// maxChildWorkItemsDepth, and children past that last level are only looked for, to
			// flag the depth as too small, and taken off the tree again. With depth
			// 0, only the roots' change sets are read.
			if (parms.maxChildWorkItemsDepth != UNBOUNDED && depth >= parms.maxChildWorkItemsDepth) {
				parents = fetchWorkItemChildren(repo, parents, loopProgress.newChild(1));
				for (LcsEditorWorkItemEntry child : parents) {
					// Each child's parent entry was built with a mutable ArrayList by
					// fetchWorkItemChildren, so removal works; parents still holds the detached
					// children so the end check can see whether any exist.
					child.getParent().getChildren().remove(child);
				}
			} else {
				parents = fetchWorkItemChildren(repo, parents, loopProgress.newChild(1));
				
				// Example: maxWorkItems 5 with 3 roots and 4 children gives 7 > 5, so the flag is
				// set and the walk stops with the 4 children left attached.
				workItemsCount += parents.size();
				
				if (parms.maxWorkItems != UNBOUNDED && workItemsCount > parms.maxWorkItems) {
					result.setMaxWorkItemsTooSmall(true);
					break; // done gathering data 
				}
				
			}
			
			// done with loop if parents has no children
			// or if we are at max child depth
			if (depth == parms.maxChildWorkItemsDepth
					|| (parms.maxChildWorkItemsDepth == UNBOUNDED && parents.size() == 0)) {
				
				// mark as max child depth exceeded if we return from loop
				// with parents still containing work items
				if (parents.size() > 0) {
					// With maxChildWorkItemsDepth 1, the second pass reads level 1 change sets,
					// looks for level 2 children and detaches them; any found set this flag. An
					// UNBOUNDED depth of -1 never equals depth, so that walk ends only when a
					// level has no children.
					result.setMaxChildWorkItemsDepthTooSmall(true);
				}
				
				break; // done gathering data
			}
			
			++depth;
		}
		
		loopProgress.done();
				
		progress.done();
		
		return result;
	}
	
	
	/**
	 * Input for getLcsEditorChangeSets, read directly through its public fields; the repository
	 * and the three limits are validated, while either handle list may be null to skip that input.
	 */
	public static class ParmsGetLcsEditorChangeSets {
		/**
		 * The repository to operate on. Cannot be null.
		 */
		public ITeamRepository repo;
		
		/**
		 * The max depth for fetching child work items. Set to UNBOUNDED for no limit.
		 */
		public int maxChildWorkItemsDepth;
		
		/**
		 * The max number of work items for fetching (including parent work items and children).
		 * Set to UNBOUNDED for no limit.
		 */
		public int maxWorkItems;
		
		/**
		 * The max number of change sets to fetch. Set to UNBOUNDED for no limit.
		 */
		public int maxChangeSets;
		
		/**
		 * The work items to fetch change sets from and whose children to fetch change sets from.
		 */
		public List<IWorkItemHandle> workItems;
		
		/**
		 * The change sets to fetch and check. 
		 */
		public List<IChangeSetHandle> changeSets;	
		
	}
	
	/**
	 * Output of getLcsEditorChangeSets: the root work item entries, the optional unassigned change
	 * set node, the arguments used, and one flag per limit that stopped the walk.
	 */
	public static class LcsEditorChangeSetsResult {
		
		/**
		 * Never null once setRoots has run, since a null argument is replaced by an empty list.
		 */
		private Collection<LcsEditorWorkItemEntry> workItemRoots;
		
		/**
		 * Null when every given change set was linked to a fetched work item.
		 */
		private LcsEditorUnassignedWorkItemEntry unassignedRoot;
		
		private boolean maxChildWorkItemsDepthTooSmall;

		private boolean maxWorkItemsTooSmall;

		private boolean maxChangeSetsTooSmall;

		/**
		 * Holds the same arguments object passed in, so later changes to it show here.
		 */
		private ParmsGetLcsEditorChangeSets args;

		public Collection<LcsEditorWorkItemEntry> getRoots() {
			return workItemRoots;
		}

		public void setRoots(Collection<LcsEditorWorkItemEntry> workItemRoots) {
			if (workItemRoots == null) {
				this.workItemRoots = Collections.emptyList();
			} else {
				this.workItemRoots = workItemRoots;
			}
		}

		public LcsEditorUnassignedWorkItemEntry getUnassignedRoot() {
			return unassignedRoot;
		}

		public void setUnassignedRoot(
				LcsEditorUnassignedWorkItemEntry unassignedRoot) {
			this.unassignedRoot = unassignedRoot;
		}

		public boolean isMaxChildWorkItemsDepthTooSmall() {
			return maxChildWorkItemsDepthTooSmall;
		}

		public void setMaxChildWorkItemsDepthTooSmall(
				boolean maxChildWorkItemsDepthTooSmall) {
			this.maxChildWorkItemsDepthTooSmall = maxChildWorkItemsDepthTooSmall;
		}

		public boolean isMaxWorkItemsTooSmall() {
			return maxWorkItemsTooSmall;
		}

		public void setMaxWorkItemsTooSmall(boolean maxWorkItemsTooSmall) {
			this.maxWorkItemsTooSmall = maxWorkItemsTooSmall;
		}

		public boolean isMaxChangeSetsTooSmall() {
			return maxChangeSetsTooSmall;
		}

		public void setMaxChangeSetsTooSmall(boolean maxChangeSetsTooSmall) {
			this.maxChangeSetsTooSmall = maxChangeSetsTooSmall;
		}

		public ParmsGetLcsEditorChangeSets getArgs() {
			return args;
		}

		public void setArgs(ParmsGetLcsEditorChangeSets args) {
			this.args = args;
		}

	}
	
	/**
	 * Common node of the editor tree; every entry knows its repository, parent, children and
	 * checked state, and subclasses add the model object and the equivalence test used instead of
	 * equals.
	 */
	public static abstract class LcsEditorEntry extends PlatformObject implements IModelAccessor, IAdaptable {
		
		private volatile ITeamRepository fRepo;
		
		private volatile LcsEditorEntry fParent;
		
		/**
		 * Either a mutable list given by the creator or an immutable empty list, so adding
		 * children only works on entries built with a mutable list.
		 */
		private volatile Collection<LcsEditorEntry> fChildren;
		
		private volatile boolean fIsChecked;

		public ITeamRepository getRepository() {
			return fRepo;
		}

		public void setRepository(ITeamRepository repo) {
			this.fRepo = repo;
		}
		
		public LcsEditorEntry getParent() {
			return fParent;
		}

		public void setParent(LcsEditorEntry parent) {
			this.fParent = parent;
		}

		public Collection<LcsEditorEntry> getChildren() {
			return fChildren;
		}

		/**
		 * A null argument becomes an immutable empty list, so a later add on that entry throws
		 * UnsupportedOperationException.
		 */
		public void setChildren(Collection<LcsEditorEntry> children) {
			if (children == null) {
				this.fChildren = Collections.emptyList();
			} else {
				this.fChildren = children;
			}
		}

		public boolean isChecked() {
			return fIsChecked;
		}

		public void setChecked(boolean isChecked) {
			this.fIsChecked = isChecked;
		}
		
		/**
		 * Returns true if this entry is equivalent to the other.
		 * @param other
		 * @return whether the entries are equivalent
		 */
		public abstract boolean isEquivalentTo(Object other);
		
	}
	
	/**
	 * Tree node for a work item; root entries have no parent, child entries point at the work item
	 * entry that links to them as parent.
	 */
	public static class LcsEditorWorkItemEntry extends LcsEditorEntry {
	
		private IWorkItem fWorkItem;
		
		public LcsEditorWorkItemEntry(ITeamRepository repo, IWorkItem workItem, LcsEditorEntry parent, Collection<LcsEditorEntry> children, boolean isChecked) {
			this.fWorkItem = workItem;
			setRepository(repo);
			setParent(parent);
			setChildren(children);
			setChecked(isChecked);
		}
		
		public IWorkItem getWorkItem() {
			return this.fWorkItem;
		}
		
		@Override
		public Object getModelInstance() {
			return this.fWorkItem;
		}
		
		/**
		 * Answers the work item and its item handle for the two handle types; any other request
		 * returns null without falling back to the platform adapter lookup.
		 */
		@SuppressWarnings("rawtypes")
		@Override
		public Object getAdapter(Class adapter) {
			if (adapter == IWorkItem.class) {
				return this.fWorkItem;
			} else if (adapter == IWorkItemHandle.class) {
				return this.fWorkItem.getItemHandle();
			} else if (adapter == IItemHandle.class) {
				return this.fWorkItem.getItemHandle();
			}
			return null;
		}

		/**
		 * Equivalent when both entries have equal repositories, equal work items, and either both
		 * have no parent or equal parents; children and checked state are ignored.
		 */
		@Override
		public boolean isEquivalentTo(Object other) {
			boolean equivalent = true;
			if (!(other instanceof LcsEditorWorkItemEntry)) {
				equivalent = false;
			} else {
				LcsEditorWorkItemEntry otherWorkItem = (LcsEditorWorkItemEntry)other;
				if (!otherWorkItem.getRepository().equals(this.getRepository())) {
					equivalent = false;
				}
				if (!otherWorkItem.fWorkItem.equals(this.fWorkItem)) {
					equivalent = false;
				}
				if (otherWorkItem.getParent() == null && this.getParent() != null) {
					equivalent = false;
				} else if (otherWorkItem.getParent() != null && this.getParent() == null) {
					equivalent = false;
				}
				if (otherWorkItem.getParent() != null && this.getParent() != null
						&& !otherWorkItem.getParent().equals(this.getParent())) {
					equivalent = false;
				}
			}
			return equivalent;
		}
		
	}
	
	// entry for change set model object in the editor
	public static class LcsEditorChangeSetEntry extends LcsEditorEntry {

		private IChangeSet fChangeSet;
		
		/**
		 * Change set entries built by this class are given an immutable empty children list, so
		 * they are always leaves.
		 */
		public LcsEditorChangeSetEntry(ITeamRepository repo, IChangeSet changeSet, LcsEditorEntry parent, Collection<LcsEditorEntry> children, boolean isChecked) {
			this.fChangeSet = changeSet;
			setRepository(repo);
			setParent(parent);
			setChildren(children);
			setChecked(isChecked);
		}
		
		public IChangeSet getChangeSet() {
			return this.fChangeSet;
		}
		
		@Override
		public Object getModelInstance() {
			return this.fChangeSet;
		}
	
		/**
		 * The change set itself serves as its item handle; other requests go to the platform
		 * adapter lookup.
		 */
		@SuppressWarnings("rawtypes")
		@Override
		public Object getAdapter(Class adapter) {
			if (adapter == IChangeSet.class) {
				return this.fChangeSet;
			} else if (adapter == IItemHandle.class) {
				return this.fChangeSet;
			}
			return super.getAdapter(adapter);
		}
		
		/**
		 * Same test as for work items: repository, change set, and parent presence and equality
		 * must all match.
		 */
		@Override
		public boolean isEquivalentTo(Object other) {
			boolean equivalent = true;
			if (!(other instanceof LcsEditorChangeSetEntry)) {
				equivalent = false;
			} else {
				LcsEditorChangeSetEntry otherChangeSet = (LcsEditorChangeSetEntry)other;
				if (!otherChangeSet.getRepository().equals(this.getRepository())) {
					equivalent = false;
				}
				if (!otherChangeSet.fChangeSet.equals(this.fChangeSet)) {
					equivalent = false;
				}
				if (otherChangeSet.getParent() == null && this.getParent() != null) {
					equivalent = false;
				} else if (otherChangeSet.getParent() != null && this.getParent() == null) {
					equivalent = false;
				}
				if (otherChangeSet.getParent() != null && this.getParent() != null
						&& !otherChangeSet.getParent().equals(this.getParent())) {
					equivalent = false;
				}
			}
			return equivalent;
		}
		
	}
	
	// entry for unassigned category in editor
	public static class LcsEditorUnassignedWorkItemEntry extends LcsEditorEntry {
		/**
		 * With no model object, two unassigned entries are equivalent when their repositories are
		 * equal and their parents match, which holds for two root unassigned entries of one
		 * repository.
		 */
		@Override
		public boolean isEquivalentTo(Object other) {
			boolean equivalent = true;
			if (!(other instanceof LcsEditorUnassignedWorkItemEntry)) {
				equivalent = false;
			} else {
				LcsEditorUnassignedWorkItemEntry otherUnassigned = (LcsEditorUnassignedWorkItemEntry)other;
				if (!otherUnassigned.getRepository().equals(this.getRepository())) {
					equivalent = false;
				}
				if (otherUnassigned.getParent() == null && this.getParent() != null) {
					equivalent = false;
				} else if (otherUnassigned.getParent() != null && this.getParent() == null) {
					equivalent = false;
				}
				if (otherUnassigned.getParent() != null && this.getParent() != null
						&& !otherUnassigned.getParent().equals(this.getParent())) {
					equivalent = false;
				}
			}
			return equivalent;
		}
		/**
		 * There is no model object behind the unassigned category.
		 */
		@Override
		public Object getModelInstance() {
			return null;
		}
	}
	
	/**
	 * Class used to return the result of fetching the change sets parent work items
	 */
	public static class ChangeSetsParentWorkItemsResult {
		/**
		 * One entry per fetched link, so a work item linked from several change sets appears
		 * several times until mergeWorkItemEntries collapses them.
		 */
		List<LcsEditorWorkItemEntry> parents;
		/**
		 * Null when no change set was left without a fetched parent.
		 */
		LcsEditorUnassignedWorkItemEntry unassignedParent;
	}
	
	// Given the input parent work item entries, fetches
	// the work items that are immediate children of those entries
	private static List<LcsEditorWorkItemEntry> fetchWorkItemChildren(ITeamRepository repo, List<LcsEditorWorkItemEntry> parents, IProgressMonitor monitor) throws TeamRepositoryException {
		// Half the work goes to the link query and half is split one tick per returned link.
		SubMonitor progress = SubMonitor.convert(monitor, 100);
		ILinkManager linkManager = (ILinkManager) repo.getClientLibrary(ILinkManager.class);
		List<LcsEditorWorkItemEntry> result = new ArrayList<LcsEditorWorkItemEntry>();
		IReference[] workItemReferences = new IReference[parents.size()];
		int i = 0;
		// Maps each parent work item id to its entry; if two entries share an id, the later one
		// receives the children.
		Map<UUID, LcsEditorWorkItemEntry> map = new HashMap<UUID, LcsEditorWorkItemEntry>();
		for (LcsEditorWorkItemEntry entry : parents) {
			IWorkItemHandle wi = entry.fWorkItem;
			IItemReference ref = IReferenceFactory.INSTANCE.createReferenceToItem(wi);
			workItemReferences[i] = ref;
			map.put(wi.getItemId(), entry);
			++i;
		}
		// An empty parent list makes no query and returns an empty list, which ends the main loop.
		if (workItemReferences.length > 0) {
			// Searching by target finds links whose target is one of the given work items, so each
			// source is a child of a given parent.
			ILinkQueryPage queryPage = linkManager.findLinksByTarget(new String[] {PARENT_WORKITEM_LINKTYPE_ID}, workItemReferences, progress.newChild(50));
			ILinkCollection linkCollection = queryPage.getAllLinksFromHereOn();
			SubMonitor loopProgress = progress.newChild(50).setWorkRemaining(linkCollection.size());
			for (ILink link : linkCollection) {
				if (loopProgress.isCanceled()) {
					throw new OperationCanceledException();
				}
				IReference ref = link.getSourceRef();
				// Links whose ends are not item references to work items are skipped, leaving only
				// work-item-to-work-item links.
				if (!ref.isItemReference()) {
					continue;
				}
				IItemReference itemReference = (IItemReference)ref;
				IItemHandle itemHandle = itemReference.getReferencedItem();
				if (!(itemHandle instanceof IWorkItemHandle)) {
					continue;
				}
				IWorkItemHandle wiSourceHandle = (IWorkItemHandle)itemHandle;
				ref = link.getTargetRef();
				if (!ref.isItemReference()) {
					continue;
				}
				itemReference = (IItemReference)ref;
				itemHandle = itemReference.getReferencedItem();
				if (!(itemHandle instanceof IWorkItemHandle)) {
					continue;
				}
				IWorkItemHandle wiTargetHandle = (IWorkItemHandle)itemHandle;
				
				
				// Each child is fetched by its own call, before the parent lookup, so one round
				// trip is made per link.
				IWorkItem wiSource = (IWorkItem)repo.itemManager().fetchCompleteItem(wiSourceHandle, 0, loopProgress.newChild(1));
				
				// find parent entry and add the child to it
				
				LcsEditorWorkItemEntry wiParentEntry = map.get(wiTargetHandle.getItemId());
				
				if (wiParentEntry == null) {
					// shouldn't happen...
					continue;
				}
				
				// The child inherits the parent's checked state and gets a mutable list so its own
				// children and change sets can be added on later passes.
				LcsEditorWorkItemEntry wiChildEntry = new LcsEditorWorkItemEntry(
						repo, 
						wiSource, 
						wiParentEntry, 
						new ArrayList<LcsEditorEntry>(), 
						wiParentEntry.isChecked()); 
				
				wiParentEntry.getChildren().add(wiChildEntry);
				
				// The returned children become the next level's parents in getLcsEditorChangeSets.
				result.add(wiChildEntry);
				
			}
			loopProgress.done();
		}
		progress.done();
		return result;
	}
	
	// Given the input list of parent work item entries, fetches all
	// the change set children entries of the work item entries
	private static List<LcsEditorChangeSetEntry> fetchWorkItemChangeSets(ITeamRepository repo, List<LcsEditorWorkItemEntry> parents, IProgressMonitor monitor) throws TeamRepositoryException {
		List<LcsEditorChangeSetEntry> result = new ArrayList<LcsEditorChangeSetEntry>();
		
		// Returning before any query means a level with no work items costs no server call.
		if (parents.isEmpty()) {
			return result;
		}
		
		SubMonitor progress = SubMonitor.convert(monitor, 100);
		
		IReference[] workItemReferences = new IReference[parents.size()];
		int i = 0;
		for (LcsEditorWorkItemEntry entry : parents) {
			IWorkItemHandle wi = entry.getWorkItem();
			IItemReference ref = IReferenceFactory.INSTANCE.createReferenceToItem(wi);
			workItemReferences[i] = ref;
			++i;
		}
		
		ILinkManager linkManager = (ILinkManager) repo.getClientLibrary(ILinkManager.class);
		// Change set links point from change set to work item, so searching by target finds the
		// change sets of the given work items.
		ILinkQueryPage queryPage = linkManager.findLinksByTarget(new String[] {"com.ibm.team.filesystem.workitems.change_set"}, workItemReferences, progress.newChild(50)); //$NON-NLS-1$
		ILinkCollection linkCollection = queryPage.getAllLinksFromHereOn();
		
		// Work item id to the ids of its linked change sets, kept so that one batch fetch can
		// serve every parent.
		Map<UUID, List<UUID>> workItemToChangeSets = new HashMap<UUID, List<UUID>>();
		List<IChangeSetHandle> changeSetsToFetch = new ArrayList<IChangeSetHandle>();
		
		for (ILink link : linkCollection) {
			if (!isValidChangeSetToWorkItemLink(link)) {
				continue;
			}
			
			// These casts hold because isValidChangeSetToWorkItemLink has just checked both ends.
			IChangeSetHandle csHandle = (IChangeSetHandle)((IItemReference)link.getSourceRef()).getReferencedItem();
			IWorkItemHandle wiHandle = (IWorkItemHandle)((IItemReference)link.getTargetRef()).getReferencedItem();
			
			changeSetsToFetch.add(csHandle);
			
			List<UUID> changeSets = workItemToChangeSets.get(wiHandle.getItemId());
			
			if (changeSets == null) {
				changeSets = new ArrayList<UUID>();
				workItemToChangeSets.put(wiHandle.getItemId(), changeSets);
			}

			changeSets.add(csHandle.getItemId());
		}
		
		if (changeSetsToFetch.isEmpty()) {
			return result;
		}
		
		Map<UUID, IChangeSet> fetchedChangeSets = new HashMap<UUID, IChangeSet>(changeSetsToFetch.size());
		// One batched fetch for all linked change sets; items not returned are left out of the map
		// and so get no entry.
		IFetchResult fetchResult = repo.itemManager().fetchCompleteItemsPermissionAware(changeSetsToFetch, 0, progress.newChild(50));
		for (Object o : fetchResult.getRetrievedItems()) {
			if (o instanceof IChangeSet) {
				IChangeSet cs = (IChangeSet)o;
				fetchedChangeSets.put(cs.getItemId(), cs);
			}
		}
		
		// Iterating the parents rather than the links keeps each change set under the parent it
		// was found for, and every entry sharing a work item id receives the same change sets.
		for (LcsEditorWorkItemEntry wiParentEntry : parents) {
			List<UUID> changeSets = workItemToChangeSets.get(wiParentEntry.getWorkItem().getItemId());
			
			if (changeSets == null || changeSets.isEmpty()) {
				continue;
			}
			
			for (UUID csUUID : changeSets) {
				
				IChangeSet fetchedChangeSet = fetchedChangeSets.get(csUUID);
				
				if (fetchedChangeSet != null) {
					// The change set inherits its parent's checked state and gets an immutable
					// empty child list since change sets are leaves.
					LcsEditorChangeSetEntry csChildEntry = new LcsEditorChangeSetEntry(
							repo,
							fetchedChangeSet, 
							wiParentEntry, 
							Collections.<LcsEditorEntry>emptyList(), 
							wiParentEntry.isChecked()); 
					
					wiParentEntry.getChildren().add(csChildEntry);
					result.add(csChildEntry);
				}
			}
		}
		
		return result;
	}
	
	/**
	 * True only when the source is an item reference to a change set and the target is an item
	 * reference to a work item, the shape fetchWorkItemChangeSets casts to.
	 */
	private static boolean isValidChangeSetToWorkItemLink(ILink link) {
		IReference sourceRef = link.getSourceRef();
		if (!sourceRef.isItemReference()) {
			return false;
		}
		
		IItemReference itemReference = (IItemReference)sourceRef;
		
		if (!(itemReference.getReferencedItem() instanceof IChangeSetHandle)) {
			return false;
		}
		
		IReference targetRef = link.getTargetRef();
		if (!targetRef.isItemReference()) {
			return false;
		}
		itemReference = (IItemReference)targetRef;
		
		if (!(itemReference.getReferencedItem() instanceof IWorkItemHandle)) {
			return false;
		}
		
		return true;
	}
	
	
	// Given the input list of change set entries, for each entry
	// Fetches the link and parent work item.
	// Constructs parent work item model
	private static ChangeSetsParentWorkItemsResult fetchChangeSetsParentWorkItems(ITeamRepository repo, List<LcsEditorChangeSetEntry> entries, IProgressMonitor monitor) throws TeamRepositoryException {
		// The result holds the parent work item entries found for the given change sets and an
		// unassigned node collecting the rest.
		SubMonitor progress = SubMonitor.convert(monitor, 100);
		ILinkManager linkManager = (ILinkManager) repo.getClientLibrary(ILinkManager.class);
		ChangeSetsParentWorkItemsResult result = new ChangeSetsParentWorkItemsResult();
		result.parents = new ArrayList<LcsEditorWorkItemEntry>();
		// The unassigned node starts unchecked, parentless and with a mutable list so change sets
		// can be added below it.
		LcsEditorUnassignedWorkItemEntry unassignedParent = new LcsEditorUnassignedWorkItemEntry();
		unassignedParent.setChildren(new ArrayList<LcsEditorEntry>());
		unassignedParent.setChecked(false);
		unassignedParent.setParent(null);
		unassignedParent.setRepository(repo);
		IReference[] changeSetReferences = new IReference[entries.size()];
		int i = 0;
		Map<UUID, LcsEditorChangeSetEntry> map = new HashMap<UUID, LcsEditorChangeSetEntry>();
		for (LcsEditorChangeSetEntry entry : entries) {
			IChangeSetHandle cs = entry.fChangeSet;
			IItemReference ref = IReferenceFactory.INSTANCE.createReferenceToItem(cs);
			changeSetReferences[i] = ref;
			// The id map only confirms that a link's change set is one of the inputs; the entries
			// are not attached to the work items found.
			map.put(cs.getItemId(), entry);
			++i;
		}
		
		Set<UUID> changeSetsWithParents = new HashSet<UUID>();
		
		if (changeSetReferences.length > 0) {
			// Searching by source finds the work items each given change set is linked to.
			ILinkQueryPage queryPage = linkManager.findLinksBySource(new String[] {"com.ibm.team.filesystem.workitems.change_set"}, changeSetReferences, progress.newChild(50)); //$NON-NLS-1$
			ILinkCollection linkCollection = queryPage.getAllLinksFromHereOn();
			SubMonitor loopProgress = progress.newChild(50).setWorkRemaining(linkCollection.size());
			for (ILink link : linkCollection) {
				if (loopProgress.isCanceled()) {
					throw new OperationCanceledException();
				}
				IReference ref = link.getSourceRef();
				if (!ref.isItemReference()) {
					continue;
				}
				IItemReference itemReference = (IItemReference)ref;
				IItemHandle itemHandle = itemReference.getReferencedItem();
				if (!(itemHandle instanceof IChangeSetHandle)) {
					continue;
				}
				IChangeSetHandle csHandle = (IChangeSetHandle)itemHandle;
				ref = link.getTargetRef();
				if (!ref.isItemReference()) {
					continue;
				}
				itemReference = (IItemReference)ref;
				itemHandle = itemReference.getReferencedItem();
				if (!(itemHandle instanceof IWorkItemHandle)) {
					continue;
				}
				// Each linked work item is fetched separately; when nothing comes back the link is
				// skipped, and a change set with no other fetched work item ends up unassigned.
				IFetchResult fetchResult = repo.itemManager().fetchCompleteItemsPermissionAware(Collections.singletonList(itemHandle), 0, loopProgress.newChild(1));
				if (fetchResult.getRetrievedItems().isEmpty()) {
					continue;
				}
				Object o = fetchResult.getRetrievedItems().get(0);
				if (o instanceof IWorkItem) {
					IWorkItem wi = (IWorkItem)o;
					
					// find entry of the change set
					LcsEditorChangeSetEntry csEntry = map.get(csHandle.getItemId());
					if (csEntry == null) {
						// shouldn't happen...
						continue;
					}
					// A new unchecked root entry is made per link, even for a work item already
					// seen, and duplicates are collapsed later by id.
					LcsEditorWorkItemEntry wiParentEntry = new LcsEditorWorkItemEntry(
							repo, 
							wi, 
							null, 
							new ArrayList<LcsEditorEntry>(), 
							false);
					
					result.parents.add(wiParentEntry);
					// Only change sets recorded here are left out of the unassigned node.
					changeSetsWithParents.add(csHandle.getItemId());
				}
			}
			
			loopProgress.done();
		}
		
		progress.done();
		
		// find change sets without parent and put them under unassigned
		for (LcsEditorChangeSetEntry entry : entries) {
			if (!changeSetsWithParents.contains(entry.fChangeSet.getItemId())) {
				unassignedParent.getChildren().add(entry);
				entry.setParent(unassignedParent);
			}
		}
		// Returning null when empty lets the result report no unassigned category at all.
		if (unassignedParent.getChildren().size() > 0) {
			result.unassignedParent = unassignedParent;
		}
		
		return result;
	}
	
	/**
	 * Builds unchecked or checked parentless root entries from one batched fetch; a null fetch
	 * result or item list yields an empty list, and non-work-item results are skipped.
	 */
	private static List<LcsEditorWorkItemEntry> createWorkItemEntries(ITeamRepository repo, List<IWorkItemHandle> workItems, boolean isChecked, IProgressMonitor monitor) throws TeamRepositoryException {
		List<LcsEditorWorkItemEntry> result = new ArrayList<LcsEditorWorkItemEntry>();
		IFetchResult fetchResult = repo.itemManager().fetchCompleteItemsPermissionAware(
				workItems, 0, monitor);
		if (fetchResult == null || fetchResult.getRetrievedItems() == null) {
			return result;
		}
		for (Object item : fetchResult.getRetrievedItems()) {
			if (item instanceof IWorkItem) {
				IWorkItem wi = (IWorkItem)item;
				result.add(
						new LcsEditorWorkItemEntry(
								repo, 
								wi, 
								null, 
								new ArrayList<LcsEditorEntry>(), 
								isChecked));
			}
		}
		return result;
	}
	
	/**
	 * Builds parentless change set entries from one batched fetch; null results give an empty list
	 * and items that are not change sets are skipped.
	 */
	private static List<LcsEditorChangeSetEntry> createChangeSetEntries(ITeamRepository repo, List<IChangeSetHandle> changeSets, boolean isChecked, IProgressMonitor monitor) throws TeamRepositoryException {
		List<LcsEditorChangeSetEntry> result = new ArrayList<LcsEditorChangeSetEntry>();
		
		IFetchResult fetchResult = repo.itemManager().fetchCompleteItemsPermissionAware(
				changeSets, 0, monitor);
		
		if (fetchResult == null || fetchResult.getRetrievedItems() == null) {
			return result;
		}
		for (Object item : fetchResult.getRetrievedItems()) {
			if (item instanceof IChangeSet) {
				IChangeSet cs = (IChangeSet)item;
				result.add(
						new LcsEditorChangeSetEntry(
								repo,
								cs,
								null, 
								Collections.<LcsEditorEntry>emptyList(), 
								isChecked));
			}
		}
		return result;
	}
	
	/**
	 * Indexes entries by work item id; when two entries share an id, the later one replaces the
	 * earlier.
	 */
	private static Map<UUID, LcsEditorWorkItemEntry> createMap(
			List<LcsEditorWorkItemEntry> entries) {
		
		HashMap<UUID, LcsEditorWorkItemEntry> result = new HashMap<UUID, LcsEditorWorkItemEntry>();
		for (LcsEditorWorkItemEntry entry : entries) {
			result.put(entry.fWorkItem.getItemId(), entry);
		}
		return result;
	}
	
	/**
	 * Example: main holding A and B with additions B2 and C yields A, B and C, keeping B from
	 * main; the order follows the hash map, not either input list.
	 */
	private static List<LcsEditorWorkItemEntry> mergeWorkItemEntries(List<LcsEditorWorkItemEntry> main, List<LcsEditorWorkItemEntry> additions) {
		Map<UUID, LcsEditorWorkItemEntry> workItemsMap = createMap(main); 
		for (LcsEditorWorkItemEntry entry : additions) {
			if (!workItemsMap.containsKey(entry.fWorkItem.getItemId())) {
				workItemsMap.put(entry.fWorkItem.getItemId(), entry);
			}
		}
		return new ArrayList<LcsEditorWorkItemEntry>(workItemsMap.values());
	}
	
	/**
	 * Marks entries whose change set id is in the given list; it only sets checked to true and
	 * never clears an entry already checked.
	 */
	private static void setChecked(List<LcsEditorChangeSetEntry> entries, List<IChangeSetHandle> changeSets) {
		Set<UUID> uuids = new HashSet<UUID>();
		for (IChangeSetHandle cs : changeSets) {
			uuids.add(cs.getItemId());
		}
		for (LcsEditorChangeSetEntry entry : entries) {
			if (uuids.contains(entry.fChangeSet.getItemId())) {
				entry.setChecked(true);
			}
		}
	}
}
