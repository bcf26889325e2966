/*
 * Tests of combining and duplicating change sets, of building the work item hierarchy around
 * change sets, of linking change sets to work items in another repository and of translating
 * client objects into REST DTOs. Each test builds a fresh Example host and, where needed, stores
 * links directly as Link items so the code under test has relations to follow. Combining and
 * duplicating are driven both through the REST client and through the operation factory with a
 * dilemma handler whose answers the test chooses. The hierarchy tests share one seeded structure
 * from hierarchy and check the limit flags of LocateChangeSetsUtil.
 */
package com.ibm.team.filesystem.client.workitems;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.team.filesystem.client.internal.SharingManager;
import com.ibm.team.filesystem.client.internal.rest.CommonUtil;
import com.ibm.team.filesystem.client.internal.utils.ConfigurationDescriptor;
import com.ibm.team.filesystem.client.operations.OutOfSyncDilemmaHandler;
import com.ibm.team.filesystem.client.rest.parameters.ParmsChangeSet;
import com.ibm.team.filesystem.client.rest.parameters.ParmsWorkspace;
import com.ibm.team.filesystem.client.workitems.example.Example;
import com.ibm.team.filesystem.client.workitems.internal.CoreUtil;
import com.ibm.team.filesystem.client.workitems.internal.FileSystemWorkItemRestClient;
import com.ibm.team.filesystem.client.workitems.internal.LocateChangeSetsUtil;
import com.ibm.team.filesystem.client.workitems.internal.LocateChangeSetsUtil.LcsEditorChangeSetsResult;
import com.ibm.team.filesystem.client.workitems.internal.LocateChangeSetsUtil.LcsEditorEntry;
import com.ibm.team.filesystem.client.workitems.internal.LocateChangeSetsUtil.ParmsGetLcsEditorChangeSets;
import com.ibm.team.filesystem.client.workitems.internal.Messages;
import com.ibm.team.filesystem.client.workitems.internal.operations.CombineChangeSetsOperation.SquashMode;
import com.ibm.team.filesystem.client.workitems.operations.CombineChangeSetsDilemmaHandler;
import com.ibm.team.filesystem.client.workitems.rest.parameters.ParmsCombineChangeSets;
import com.ibm.team.filesystem.client.workitems.rest.parameters.ParmsDuplicateChangeSet;
import com.ibm.team.filesystem.client.workitems.rest.parameters.ParmsWorkItem;
import com.ibm.team.filesystem.client.workitems.rest.parameters.ParmsWorkItemHierarchy;
import com.ibm.team.filesystem.common.IFileItem;
import com.ibm.team.links.common.internal.ItemReference;
import com.ibm.team.links.common.internal.Link;
import com.ibm.team.repository.common.Location;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.common.UUID;
import com.ibm.team.repository.common.internal.Contributor;
import com.ibm.team.scm.common.IChangeSetHandle;
import com.ibm.team.scm.common.IVersionableHandle;
import com.ibm.team.scm.common.dto.IAncestorReport;
import com.ibm.team.scm.common.internal.Baseline;
import com.ibm.team.scm.common.internal.BaselineSet;
import com.ibm.team.scm.common.internal.ChangeSet;
import com.ibm.team.scm.common.links.ChangeSetLinks;
import com.ibm.team.scm.common.providers.ProviderFactory;
import com.ibm.team.workitem.common.model.IWorkItem;
import com.ibm.team.workitem.common.model.IWorkItemHandle;

import java.nio.file.Path;
import java.util.Arrays;

import org.eclipse.osgi.util.NLS;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Combining and duplicating change sets, the work item hierarchy, links across repositories and REST translations. */
public class CombineHierarchyJobsTest {

	/**
	 * Static counter so each host gets a new repository URI, including two hosts in one test.
	 */
	private static int next;

	static Example host() throws Exception {
		return Example.start("repo://combine/" + (++next));
	}

	static String id(IChangeSetHandle changeSet) {
		return changeSet.getItemId().getUuidValue();
	}

	/** Combines in the host's workspace; the host's handler ignores out-of-sync shares and answers an unreachable work item with the action. */
	static IChangeSetHandle combine(Example host, IWorkItemHandle workItem, SquashMode mode, int unreachable, IChangeSetHandle... changeSets) throws Exception {
		var op = IWorkItemOperationFactory.instance.getCombineChangeSetsOperation(new CombineChangeSetsDilemmaHandler() {
			@Override
			public OutOfSyncDilemmaHandler getOutOfSyncDilemmaHandler() {
				return new OutOfSyncDilemmaHandler() {
					@Override
					public boolean willIgnoreAllSharesOutOfSync() {
						return true;
					}
				};
			}

			@Override
			public int workItemUnreachablePreCombine(TeamRepositoryException e) {
				return unreachable;
			}
		});
		// The operation runs in the host's workspace and component with the comment "Parser work"
		// and the chosen squash mode.
		op.combineInWorkspace(host.connect(host.workspace), host.component, Arrays.asList(changeSets), workItem, true, false, "Parser work", mode);
		op.run(null);
		return op.getCombinedChangeSet();
	}

	static ParmsWorkspace workspace(Example host) {
		ParmsWorkspace parms = new ParmsWorkspace();
		parms.repositoryUrl = host.repo.getRepositoryURI();
		parms.workspaceItemId = host.workspace.getItemId().getUuidValue();
		return parms;
	}

	@Test
	public void combinesChangeSetsAndMovesTheWorkItemLink() throws Exception {
		Example host = host();
		// The old link is stored directly so that the test can see the combine move it.
		host.repo.addItem(new Link(Example.CHANGE_SET_LINK, new ItemReference(host.changeSet1), new ItemReference(host.workItem1)));
		ParmsCombineChangeSets parms = new ParmsCombineChangeSets();
		parms.workspace = workspace(host);
		parms.changeSetItemIds = new String[] { id(host.changeSet1), id(host.changeSet2) };
		parms.workItem = new ParmsWorkItem(host.workItem1.getItemId().getUuidValue(), host.repo.getRepositoryURI());
		parms.isRemoveOldChangeSets = true;
		parms.comment = "Parser work";
		// The REST result gives only the new change set's id, which is turned back into a handle
		// of the host repository.
		IChangeSetHandle combined = CommonUtil.createChangeSetHandle(host.repo, new FileSystemWorkItemRestClient().postCombineChangeSets(parms, null).getChangeSetItemId());
		var state = host.workspace.component(host.component);
		// With isRemoveOldChangeSets the two seeded change sets leave the history, which then
		// holds only the combined one, also the current one.
		assertEquals(Arrays.asList(combined), state.history);
		assertEquals(combined, state.current);
		assertEquals("Parser work", ((ChangeSet) host.repo.getItem(combined)).getComment());
		assertEquals(1, host.linksOf(combined).size());
		// The work item link moved: the combined change set has one and changeSet1 has none.
		assertTrue(host.linksOf(host.changeSet1).isEmpty());
	}

	@Test
	public void duplicatesAChangeSet() throws Exception {
		Example host = host();
		ParmsDuplicateChangeSet parms = new ParmsDuplicateChangeSet();
		parms.workspace = workspace(host);
		parms.changeSetItemIds = new String[] { id(host.changeSet2) };
		parms.workItem = new ParmsWorkItem(host.workItem2.getItemId().getUuidValue(), host.repo.getRepositoryURI());
		var result = new FileSystemWorkItemRestClient().postDuplicateChangeSet(parms, null);
		IChangeSetHandle copy = CommonUtil.createChangeSetHandle(host.repo, result.getChangeSetItemId());
		var state = host.workspace.component(host.component);
		// The copy is appended after the two seeded change sets and becomes current, linked to
		// workItem2 without a link failure.
		assertEquals(Arrays.asList(host.changeSet1, host.changeSet2, copy), state.history);
		assertEquals(Arrays.asList(copy, 1, false), Arrays.asList(state.current, host.linksOf(copy).size(), result.isWorkItemLinkFailed()));
	}

	@Test
	public void combineRefusesBadInput() throws Exception {
		Example host = host();
		ParmsCombineChangeSets combine = new ParmsCombineChangeSets();
		combine.workspace = workspace(host);
		combine.changeSetItemIds = new String[] { id(host.changeSet1) };
		// Combining one change set is refused by validate, and so is duplicating two.
		assertThrows(IllegalArgumentException.class, () -> combine.validate("postCombineChangeSets"));
		ParmsDuplicateChangeSet duplicate = new ParmsDuplicateChangeSet();
		duplicate.workspace = workspace(host);
		duplicate.changeSetItemIds = new String[] { id(host.changeSet1), id(host.changeSet2) };
		assertThrows(IllegalArgumentException.class, () -> duplicate.validate("postDuplicateChangeSet"));

		// A handle with a random id, so the work item cannot be reached.
		IWorkItemHandle missing = (IWorkItemHandle) IWorkItem.ITEM_TYPE.createItemHandle(host.repo, UUID.generate(), null);
		// With the handler answering 2 the operation throws the work item access message and
		// leaves the history untouched.
		var e = assertThrows(TeamRepositoryException.class, () -> combine(host, missing, SquashMode.COMBINE, 2, host.changeSet1, host.changeSet2));
		assertEquals(Messages.CombineChangeSetsOperation_WORK_ITEM_ACCESS, e.getMessage());
		assertEquals(Arrays.asList(host.changeSet1, host.changeSet2), host.workspace.component(host.component).history);
		// With 0 the combine goes ahead and the result gets no work item link.
		IChangeSetHandle combined = combine(host, missing, SquashMode.COMBINE, 0, host.changeSet1, host.changeSet2);
		assertTrue(host.linksOf(combined).isEmpty());

		// With a conflict recorded in the component state, duplicating fails with the conflicts
		// message.
		host.workspace.component(host.component).conflicts.add(host.changeSet1);
		e = assertThrows(TeamRepositoryException.class, () -> combine(host, null, SquashMode.DUPLICATE, 2, combined));
		assertEquals(Messages.DuplicateChangeSetOperation_CONFLICTS, e.getMessage());
	}

	/** Links changeSet1 to workItem1, a new change set to workItem2 and workItem2 to its parent workItem1. */
	static ChangeSet hierarchy(Example host) {
		// changeSet3 is stored in the repository but not put into any workspace history.
		ChangeSet changeSet3 = host.repo.addItem(new ChangeSet(host.component, host.user, "Test the parser"));
		host.repo.addItem(new Link(LocateChangeSetsUtil.PARENT_WORKITEM_LINKTYPE_ID, new ItemReference(host.workItem2), new ItemReference(host.workItem1)));
		host.repo.addItem(new Link(Example.CHANGE_SET_LINK, new ItemReference(host.changeSet1), new ItemReference(host.workItem1)));
		host.repo.addItem(new Link(Example.CHANGE_SET_LINK, new ItemReference(changeSet3), new ItemReference(host.workItem2)));
		return changeSet3;
	}

	@Test
	public void buildsTheWorkItemHierarchy() throws Exception {
		Example host = host();
		ChangeSet changeSet3 = hierarchy(host);
		ParmsWorkItemHierarchy parms = new ParmsWorkItemHierarchy();
		parms.repositoryUrl = host.repo.getRepositoryURI();
		// Depth 1 lets the hierarchy reach one level of child work items below the linked one.
		parms.searchDepth = 1;
		parms.changeSets = new ParmsChangeSet[] { new ParmsChangeSet(), new ParmsChangeSet() };
		parms.changeSets[0].changeSetItemId = id(host.changeSet1);
		parms.changeSets[1].changeSetItemId = id(host.changeSet2);
		var root = new FileSystemWorkItemRestClient().getWorkItemHierarchy(parms, null);
		// The root holds workItem1 as its one child and changeSet2, which has no link, as its one
		// change set.
		assertEquals(Arrays.asList(1, 1), Arrays.asList(root.getChildren().size(), root.getChangeSets().size()));
		assertEquals(id(host.changeSet2), root.getChangeSets().get(0).getItemId());
		var node = root.getChildren().get(0);
		assertEquals(1, node.getWorkItem().getId());
		// changeSet1 hangs under workItem1 with its author's user id.
		assertEquals(Arrays.asList(id(host.changeSet1), "alice"), Arrays.asList(node.getChangeSets().get(0).getItemId(), node.getChangeSets().get(0).getAuthor().getUserId()));
		var child = node.getChildren().get(0);
		// workItem2 is reached through the parent link and brings changeSet3, though that change
		// set was not asked for.
		assertEquals(Arrays.asList("Describe the parser", id(changeSet3)), Arrays.asList(child.getWorkItem().getSummary(), child.getChangeSets().get(0).getItemId()));
	}

	/**
	 * Locates from changeSet1 alone with the three given limits.
	 */
	static LcsEditorChangeSetsResult locate(Example host, int depth, int workItems, int changeSets) throws Exception {
		ParmsGetLcsEditorChangeSets parms = new ParmsGetLcsEditorChangeSets();
		parms.repo = host.repo;
		parms.maxChildWorkItemsDepth = depth;
		parms.maxWorkItems = workItems;
		parms.maxChangeSets = changeSets;
		parms.changeSets = Arrays.asList((IChangeSetHandle) host.changeSet1);
		return LocateChangeSetsUtil.getLcsEditorChangeSets(parms, null);
	}

	static String flags(LcsEditorChangeSetsResult result) {
		// Joins the depth, work item and change set flags, in that order, separated by spaces.
		return result.isMaxChildWorkItemsDepthTooSmall() + " " + result.isMaxWorkItemsTooSmall() + " " + result.isMaxChangeSetsTooSmall();
	}

	@Test
	public void hierarchyLimitsAreFlaggedAndBadLimitsRefused() throws Exception {
		Example host = host();
		hierarchy(host);
		int all = LocateChangeSetsUtil.UNBOUNDED;
		LcsEditorChangeSetsResult result = locate(host, all, all, all);
		assertEquals("false false false", flags(result));
		LcsEditorEntry[] level1 = result.getRoots().iterator().next().getChildren().toArray(new LcsEditorEntry[0]);
		// Under the first root the first entry is checked, the second is not and has one child.
		assertEquals(Arrays.asList(true, false, 1), Arrays.asList(level1[0].isChecked(), level1[1].isChecked(), level1[1].getChildren().size()));
		result = locate(host, 0, all, all);
		// Depth 0 only flags the depth as too small; one child is still returned.
		assertEquals("true false false", flags(result));
		assertEquals(1, result.getRoots().iterator().next().getChildren().size());
		assertEquals("false true false", flags(locate(host, all, 1, all)));
		assertEquals("false false true", flags(locate(host, all, all, 0)));
		// Negative limits such as -2 are refused, as are parameters left at their defaults.
		assertThrows(IllegalArgumentException.class, () -> locate(host, -2, all, all));
		assertThrows(IllegalArgumentException.class, () -> locate(host, all, all, -2));
		assertThrows(IllegalArgumentException.class, () -> LocateChangeSetsUtil.getLcsEditorChangeSets(new ParmsGetLcsEditorChangeSets(), null));
	}

	@Test
	public void linksChangeSetsToWorkItemsOfAnotherRepository() throws Exception {
		Example host = host();
		Example other = host();
		FileSystemWorkItemRestClient rest = new FileSystemWorkItemRestClient();
		// The change set lives in the host's repository and the work item in the other;
		// wiRepositoryUrl names the other one.
		var parms = host.linkParms(host.changeSet1, other.workItem1);
		parms.wiRepositoryUrl = other.repo.getRepositoryURI();
		rest.postAddWorkItem(parms, null);
		// Adding the same link twice still leaves one link, as the counts below show.
		rest.postAddWorkItem(parms, null);
		ProviderFactory providers = (ProviderFactory) host.repo.getClientLibrary(ProviderFactory.class);
		// Links to another repository's work item use this link type rather than CHANGE_SET_LINK.
		String[] types = { "com.ibm.team.filesystem.oslc_cm.change_request.change_set" };
		var links = ChangeSetLinks.findLinks(providers, host.changeSet1, types, null);
		// The link's target URI is the absolute URI of the work item's named location in the other
		// repository.
		assertEquals(Location.namedLocation(other.workItem1, other.repo.getRepositoryURI()).toAbsoluteUri(), links.get(0).getTargetRef().createURI());
		// One link on the host side and one Link item stored in the other repository.
		assertEquals(Arrays.asList(1, 1), Arrays.asList(links.size(), other.repo.getItems(Link.class).size()));

		rest.postRemoveWorkItem(parms, null);
		// Removal clears both sides.
		assertEquals(0, ChangeSetLinks.findLinks(providers, host.changeSet1, types, null).size() + other.repo.getItems(Link.class).size());
		var e = assertThrows(TeamRepositoryException.class, () -> rest.postRemoveWorkItem(parms, null));
		// A second removal finds nothing and fails with the message bound to the change set id and
		// 1.
		assertEquals(NLS.bind(Messages.RemoveWorkitemOslcLink, id(host.changeSet1), 1), e.getMessage());
		// With the stream given as workspace, adding the link fails with the no link created
		// message.
		parms.workspaceId = host.stream.getItemId().getUuidValue();
		e = assertThrows(TeamRepositoryException.class, () -> rest.postAddWorkItem(parms, null));
		assertEquals(Messages.CreateWorkitemOslcLink_NO_LINK_CREATED, e.getMessage());
	}

	@Test
	public void translatesClientObjectsToRestDtos(@TempDir Path dir) throws Exception {
		Example host = host();
		var ws = host.connect(host.workspace);
		var sandbox = SharingManager.getInstance().getSandbox(new org.eclipse.core.runtime.Path(dir.toString()));
		// A share rooted at proj/src of the workspace, which the sandbox DTO reports with
		// component name, path, folder root and workspace context.
		sandbox.share("proj/src", ws, host.component);
		var share = CoreUtil.translateSandbox(sandbox, true, null).getAllShares().get(0);
		assertEquals(Arrays.asList("example-component", "/proj/src", "folder", true), Arrays.asList(share.getComponentName(), CoreUtil.translatePathToString(share.getPath()), share.getRootVersionableItemType(), share.getIsWorkspaceContext()));
		// Empty segments are dropped: "a//b/" becomes "/a/b".
		assertEquals("/a/b", CoreUtil.translatePathToString(CoreUtil.translatePath("a//b/")));
		// A report whose entries name "", "a" and "b" gives the same "/a/b", so the empty first
		// name adds no segment.
		IAncestorReport report = () -> Arrays.asList(() -> "", () -> "a", () -> "b");
		assertEquals("/a/b", CoreUtil.translatePathToString(CoreUtil.translatePath(report)));
		var connection = CoreUtil.translateConfigurationDescriptor(new ConfigurationDescriptor(ws, host.component)).getConnection();
		assertEquals(Arrays.asList(host.workspace.getItemId().getUuidValue(), true), Arrays.asList(connection.getContextItemId(), connection.getIsWorkspaceContext()));

		Contributor bob = host.repo.addItem(new Contributor("bob", "Bob Example", "bob@example.org"));
		Baseline baseline = host.repo.addItem(new Baseline(3, "v1", "first", host.component, host.user));
		// Setting bob as modifier makes the DTO show Alice as creator and Bob as modifier;
		// clearing it below gives a null modifier name.
		baseline.modify(bob);
		var baselineDTO = CoreUtil.translateBaseline(host.repo, baseline, CoreUtil.fetchCreatorAndGetModifiedBy(host.repo, Arrays.asList(baseline), null));
		assertEquals(Arrays.asList(3, "Alice Example", "Bob Example"), Arrays.asList(baselineDTO.getId(), baselineDTO.getCreatorContributorName(), baselineDTO.getModifierContributorName()));
		baseline.modify(null);
		assertNull(CoreUtil.translateBaseline(host.repo, baseline, CoreUtil.fetchCreatorAndGetModifiedBy(host.repo, Arrays.asList(baseline), null)).getModifierContributorName());
		// The baseline set is not stored in the repository; its DTO still lists the ids of the
		// baselines it holds.
		BaselineSet set = new BaselineSet("release", "", host.stream, host.user);
		set.baselines.add(baseline);
		assertEquals(Arrays.asList(baseline.getItemId().getUuidValue()), CoreUtil.translateBaselineSet(host.repo, set).getBaselineItemIds());
		assertEquals(Arrays.asList(id(host.changeSet1)), CoreUtil.translateProblemChangeSetsDTO(ws, Arrays.asList(host.changeSet1)).getChangeSetItemIds());
		// The true argument comes back as handling suspended on the gap DTO.
		assertTrue(CoreUtil.translateGapProblemChangeSetsDTO(ws, Arrays.asList((IChangeSetHandle) host.changeSet2), true).isHandlingSuspended());
		// A file item type maps to "file" and a null handle to an empty string.
		assertEquals(Arrays.asList("file", ""), Arrays.asList(CoreUtil.getVersionableItemType(IFileItem.ITEM_TYPE), CoreUtil.getVersionableItemType((IVersionableHandle) null)));
	}
}
