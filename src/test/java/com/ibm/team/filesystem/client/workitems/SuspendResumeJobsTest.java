package com.ibm.team.filesystem.client.workitems;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.team.filesystem.client.internal.Share;
import com.ibm.team.filesystem.client.internal.SharingManager;
import com.ibm.team.filesystem.client.rest.parameters.ParmsDiscardChangeSets;
import com.ibm.team.filesystem.client.rest.parameters.ParmsOutOfSyncInstructions;
import com.ibm.team.filesystem.client.rest.parameters.ParmsPendingChangesDilemmaHandler;
import com.ibm.team.filesystem.client.rest.parameters.ParmsPreOperationRefresh;
import com.ibm.team.filesystem.client.rest.parameters.ParmsRemoveSuspendedChangeSets;
import com.ibm.team.filesystem.client.rest.parameters.ParmsResumeChangeSets;
import com.ibm.team.filesystem.client.rest.parameters.ParmsSuspendChangeSets;
import com.ibm.team.filesystem.client.rest.parameters.ParmsWorkspace;
import com.ibm.team.filesystem.client.workitems.example.Example;
import com.ibm.team.filesystem.client.workitems.internal.SuspendResumeDiscardChangeSetUtil;
import com.ibm.team.filesystem.common.internal.rest.client.changeset.DiscardResultDTO;
import com.ibm.team.filesystem.common.internal.rest.client.changeset.ResumeResultDTO;
import com.ibm.team.filesystem.common.internal.rest.client.changeset.SuspendResultDTO;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.common.UUID;
import com.ibm.team.repository.common.model.Handles;
import com.ibm.team.scm.common.ActiveChangeSetsOverlapException;
import com.ibm.team.scm.common.IVersionableHandle;
import com.ibm.team.scm.common.internal.ChangeSet;
import com.ibm.team.scm.common.internal.Workspace;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** J16: suspending, resuming and discarding change sets, and dropping suspended ones. */
public class SuspendResumeJobsTest {

	private static int next;

	static Example host() throws Exception {
		return Example.start("repo://suspend/" + (++next)); //$NON-NLS-1$
	}

	static ParmsWorkspace workspace(Example host) {
		ParmsWorkspace parms = new ParmsWorkspace();
		parms.repositoryUrl = host.repo.getRepositoryURI();
		parms.workspaceItemId = host.workspace.getItemId().getUuidValue();
		return parms;
	}

	static String[] ids(ChangeSet changeSet) {
		return new String[] { changeSet.getItemId().getUuidValue() };
	}

	static ParmsSuspendChangeSets suspend(Example host, ChangeSet changeSet) {
		ParmsSuspendChangeSets parms = new ParmsSuspendChangeSets();
		parms.workspace = workspace(host);
		parms.changeSetItemIds = ids(changeSet);
		return parms;
	}

	static ParmsResumeChangeSets resume(Example host, ChangeSet changeSet, String overlapDirection) {
		ParmsResumeChangeSets parms = new ParmsResumeChangeSets();
		parms.workspace = workspace(host);
		parms.changeSetItemIds = ids(changeSet);
		parms.activeChangeSetsOverlapDirection = overlapDirection;
		return parms;
	}

	static ParmsDiscardChangeSets discard(Example host, ChangeSet changeSet) {
		ParmsDiscardChangeSets parms = new ParmsDiscardChangeSets();
		parms.workspace = workspace(host);
		parms.changeSetItemIds = ids(changeSet);
		return parms;
	}

	@Test
	public void suspendsResumesDiscardsAndRemoves() throws Exception {
		Example host = host();
		Workspace.ComponentState state = host.workspace.component(host.component);
		assertFalse(SuspendResumeDiscardChangeSetUtil.suspend(suspend(host, host.changeSet2), null).isCancelled());
		assertEquals(Arrays.asList(host.changeSet1), state.history);
		assertEquals(Arrays.asList(host.changeSet2), state.suspended);
		assertNull(state.current);

		assertFalse(SuspendResumeDiscardChangeSetUtil.resume(resume(host, host.changeSet2, null), null).isCancelled());
		assertEquals(Arrays.asList(host.changeSet1, host.changeSet2), state.history);
		assertTrue(state.suspended.isEmpty());

		assertFalse(SuspendResumeDiscardChangeSetUtil.discard(discard(host, host.changeSet1), null).isCancelled());
		assertEquals(Arrays.asList(host.changeSet2), state.history);

		SuspendResumeDiscardChangeSetUtil.suspend(suspend(host, host.changeSet2), null);
		ParmsRemoveSuspendedChangeSets remove = new ParmsRemoveSuspendedChangeSets();
		remove.workspace = workspace(host);
		remove.changeSetItemIds = ids(host.changeSet2);
		SuspendResumeDiscardChangeSetUtil.removeSuspended(remove, null);
		assertTrue(state.suspended.isEmpty() && state.history.isEmpty());
	}

	@Test
	public void resumeOfAnOverlappingActiveChangeSetFollowsTheDirection() throws Exception {
		Example host = host();
		Workspace.ComponentState state = host.workspace.component(host.component);
		IVersionableHandle file = (IVersionableHandle) Handles.FILE_ITEM.createItemHandle(host.repo, UUID.generate(), null);
		host.changeSet2.changes.add(file);
		SuspendResumeDiscardChangeSetUtil.suspend(suspend(host, host.changeSet2), null);
		ChangeSet other = host.repo.addItem(new ChangeSet(host.component, host.user, "Same file")); //$NON-NLS-1$
		other.changes.add(file);
		state.history.add(other);

		ResumeResultDTO cancelled = SuspendResumeDiscardChangeSetUtil.resume(resume(host, host.changeSet2, "cancel"), null); //$NON-NLS-1$
		assertTrue(cancelled.isCancelled());
		assertEquals(Arrays.asList(ids(host.changeSet2)), cancelled.getActiveChangeSetsOverlap().get(0).getChangeSetItemIds());
		assertEquals(Arrays.asList(host.changeSet2), state.suspended);
		assertThrows(ActiveChangeSetsOverlapException.class, () -> SuspendResumeDiscardChangeSetUtil.resume(resume(host, host.changeSet2, "fail"), null)); //$NON-NLS-1$

		assertFalse(SuspendResumeDiscardChangeSetUtil.resume(resume(host, host.changeSet2, "continue"), null).isCancelled()); //$NON-NLS-1$
		assertEquals(Arrays.asList(host.changeSet1, other, host.changeSet2), state.history);
		assertFalse(host.changeSet2.isActive());
		assertThrows(IllegalArgumentException.class, () -> SuspendResumeDiscardChangeSetUtil.resume(new ParmsResumeChangeSets(), null));
	}

	@Test
	public void pendingChangesAndSharesOutOfSyncFollowTheInstructions(@TempDir Path dir) throws Exception {
		Example host = host();
		Workspace.ComponentState state = host.workspace.component(host.component);
		Share share = SharingManager.getInstance().getSandbox(new org.eclipse.core.runtime.Path(dir.toString())).share("project", host.connect(host.workspace), host.component); //$NON-NLS-1$
		Files.writeString(dir.resolve("project/a.txt"), "a"); //$NON-NLS-1$ //$NON-NLS-2$
		ParmsSuspendChangeSets parms = suspend(host, host.changeSet2);
		parms.preoperationRefresh = new ParmsPreOperationRefresh();
		parms.pendingChangesDilemmaHandler = new ParmsPendingChangesDilemmaHandler();
		parms.pendingChangesDilemmaHandler.pendingChangesInstruction = "cancel"; //$NON-NLS-1$
		SuspendResultDTO result = SuspendResumeDiscardChangeSetUtil.suspend(parms, null);
		assertTrue(result.isCancelled());
		assertEquals(1, result.getConfigurationsWithUnCheckedInChanges().size());
		assertTrue(state.history.contains(host.changeSet2));
		parms.pendingChangesDilemmaHandler.pendingChangesInstruction = "fail"; //$NON-NLS-1$
		assertTrue(assertThrows(TeamRepositoryException.class, () -> SuspendResumeDiscardChangeSetUtil.suspend(parms, null)).getMessage().startsWith("Pending local changes")); //$NON-NLS-1$
		parms.pendingChangesDilemmaHandler.pendingChangesInstruction = "no"; //$NON-NLS-1$
		assertFalse(SuspendResumeDiscardChangeSetUtil.suspend(parms, null).isCancelled());
		assertEquals(Arrays.asList(host.changeSet2), state.suspended);
		assertEquals(1, share.getPendingChanges().size());

		share.outOfSync = true;
		ParmsDiscardChangeSets discard = discard(host, host.changeSet1);
		discard.outOfSyncInstructions = new ParmsOutOfSyncInstructions();
		discard.outOfSyncInstructions.outOfSyncWithPendingChanges = "cancel"; //$NON-NLS-1$
		DiscardResultDTO discarded = SuspendResumeDiscardChangeSetUtil.discard(discard, null);
		assertTrue(discarded.isCancelled());
		assertEquals(1, discarded.getOutOfSyncShares().size());
		discard.outOfSyncInstructions.outOfSyncWithPendingChanges = "load"; //$NON-NLS-1$
		discard.pendingChangesDilemmaHandler = parms.pendingChangesDilemmaHandler;
		assertFalse(SuspendResumeDiscardChangeSetUtil.discard(discard, null).isCancelled());
		assertFalse(share.outOfSync);
		assertTrue(state.history.isEmpty());
	}
}
