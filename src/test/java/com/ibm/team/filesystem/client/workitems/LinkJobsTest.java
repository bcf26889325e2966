/*
 * Tests linking change sets to work items and removing those links. Each test starts its own
 * Example host with a fresh repository URI, then adds links in one of two ways: through
 * FileSystemWorkItemRestClient.postAddWorkItem, or through an IComponentLinkCreator obtained by
 * adapting a change set. Links are removed through postRemoveWorkItem or
 * DefaultWorkItemsLinksRemover. The results are checked with assertLinked, which compares the
 * change set's links with the expected work items in order. The last test checks that the work
 * item manager's createLink and deleteLinks refuse null or empty input and that the refused calls
 * leave the change set without links.
 */
package com.ibm.team.filesystem.client.workitems;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.team.filesystem.client.workitems.example.Example;
import com.ibm.team.filesystem.client.workitems.internal.FileSystemWorkItemRestClient;
import com.ibm.team.filesystem.client.workitems.operations.DefaultWorkItemsLinksRemover;
import com.ibm.team.filesystem.client.workitems.rest.parameters.ParmsPostChangeSetWorkItem;
import com.ibm.team.links.common.IItemReference;
import com.ibm.team.links.common.ILink;
import com.ibm.team.links.common.internal.ItemReference;
import com.ibm.team.links.common.internal.Link;
import com.ibm.team.scm.common.IChangeSetHandle;
import com.ibm.team.scm.common.links.IComponentLinkCreator;
import com.ibm.team.workitem.common.model.IWorkItemHandle;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.core.internal.runtime.AdapterManager;
import org.junit.jupiter.api.Test;

/** Linking change sets to work items and removing the links. */
public class LinkJobsTest {

	/**
	 * Counter shared by every test in this class; host() pre-increments it, so each host it starts
	 * gets a different URI.
	 */
	private static int next;

	static Example host() throws Exception {
		return Example.start("repo://test/" + (++next)); //$NON-NLS-1$
	}

	/**
	 * Order matters here: the i-th link must target the i-th work item, and the counts must match.
	 * Passing no work items therefore asserts that the change set has no links.
	 */
	private static void assertLinked(Example host, IChangeSetHandle changeSet, IWorkItemHandle... workItems) throws Exception {
		List<ILink> links = host.linksOf(changeSet);
		assertEquals(workItems.length, links.size());
		for (int i = 0; i < workItems.length; i++) {
			// sameItemId compares item ids, so any handle to the same work item passes, not only
			// the same object.
			assertTrue(((IItemReference) links.get(i).getTargetRef()).getReferencedItem().sameItemId(workItems[i]));
		}
	}

	@Test
	public void linksChangeSetsToWorkItems() throws Exception {
		Example host = host();
		FileSystemWorkItemRestClient rest = new FileSystemWorkItemRestClient();
		rest.postAddWorkItem(host.linkParms(host.changeSet1, host.workItem1), null);
		ParmsPostChangeSetWorkItem withWorkspace = host.linkParms(host.changeSet1, host.workItem2);
		withWorkspace.workspaceId = host.workspace.getItemId().getUuidValue();
		rest.postAddWorkItem(withWorkspace, null);
		assertLinked(host, host.changeSet1, host.workItem1, host.workItem2);

		// This link bypasses the REST client. The change set is adapted to IComponentLinkCreator
		// through the Eclipse adapter manager, and the link is made directly.
		IComponentLinkCreator creator = (IComponentLinkCreator) AdapterManager.getDefault().getAdapter(host.changeSet2, IComponentLinkCreator.class);
		ILink link = creator.create(Example.CHANGE_SET_LINK, host.changeSet2, host.workItem1, null);
		// The link the creator returns must be the only one on changeSet2 and equal to what
		// linksOf reports.
		assertEquals(host.linksOf(host.changeSet2), Collections.singletonList(link));
	}

	@Test
	public void removesWorkItemLinksAndKeepsOthers() throws Exception {
		Example host = host();
		FileSystemWorkItemRestClient rest = new FileSystemWorkItemRestClient();
		rest.postAddWorkItem(host.linkParms(host.changeSet1, host.workItem1), null);
		rest.postAddWorkItem(host.linkParms(host.changeSet1, host.workItem2), null);
		// Two links are added and only the first is removed, so exactly workItem2 must remain.
		rest.postRemoveWorkItem(host.linkParms(host.changeSet1, host.workItem1), null);
		assertLinked(host, host.changeSet1, host.workItem2);

		// A link of another type ("other.link") is stored straight in the repository between the
		// same change set and work item. It is the link the remover must leave alone.
		Link other = host.repo.addItem(new Link("other.link", new ItemReference(host.changeSet1), new ItemReference(host.workItem1))); //$NON-NLS-1$
		new DefaultWorkItemsLinksRemover().removeWorkItemLinks(host.connect(host.workspace), Arrays.asList((IChangeSetHandle) host.changeSet1), null);
		assertLinked(host, host.changeSet1);
		assertEquals(other, host.repo.getItem(other));
	}

	@Test
	public void linkChecksRefuseMissingInput() throws Exception {
		Example host = host();
		IFileSystemWorkItemManager manager = (IFileSystemWorkItemManager) host.repo.getClientLibrary(IFileSystemWorkItemManager.class);
		IWorkItemHandle[] workItems = { host.workItem1 };
		// Each of these calls has one input missing or empty: no change set, a null work item
		// array, an empty array, or an empty list of links to delete. Each must throw
		// IllegalArgumentException.
		assertThrows(IllegalArgumentException.class, () -> manager.createLink(null, null, workItems, null));
		assertThrows(IllegalArgumentException.class, () -> manager.createLink(null, host.changeSet1, null, null));
		assertThrows(IllegalArgumentException.class, () -> manager.createLink(null, host.changeSet1, new IWorkItemHandle[0], null));
		assertThrows(IllegalArgumentException.class, () -> manager.deleteLinks(Collections.<ILink> emptyList(), null));
		// The refused calls must not have left any link behind.
		assertLinked(host, host.changeSet1);
	}
}
