/*
 * Tests of CommitUtil.checkInChanges and of the check in and deliver operation, each on a fresh
 * Example host with a share of its workspace rooted in a JUnit temporary directory. Each test
 * writes files, lets the share pick them up, asks for check-ins by path, versionable or component,
 * and asserts which change sets were committed, what stays pending and where history entries land.
 * The rest show how the instruction strings in the dilemma handler parameters (non-atomic commit,
 * out-of-sync, encoding, line delimiter, backup) steer a check-in to commit, cancel or fail. Each
 * test must call start before the helpers, since they use host and share.
 */
package com.ibm.team.filesystem.client.workitems;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.team.filesystem.client.ILocalChange;
import com.ibm.team.filesystem.client.internal.LocalChange;
import com.ibm.team.filesystem.client.internal.Share;
import com.ibm.team.filesystem.client.internal.SharingManager;
import com.ibm.team.filesystem.client.internal.rest.CommonUtil;
import com.ibm.team.filesystem.client.operations.DeliverDilemmaHandler;
import com.ibm.team.filesystem.client.rest.parameters.*;
import com.ibm.team.filesystem.client.workitems.example.Example;
import com.ibm.team.filesystem.client.workitems.internal.FileSystemWorkItemRestClient;
import com.ibm.team.filesystem.client.workitems.internal.CommitUtil;
import com.ibm.team.filesystem.client.workitems.operations.ICheckinAndDeliverOperation;
import com.ibm.team.filesystem.common.internal.rest.client.changeset.CheckInResultDTO;
import com.ibm.team.filesystem.common.internal.rest.client.resource.EncodingErrorDTO;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.common.UUID;
import com.ibm.team.scm.client.IWorkspaceConnection;
import com.ibm.team.scm.common.internal.ChangeSet;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.core.runtime.Path;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** CommitUtil.checkInChanges and its handlers, and check in and deliver. */
public class CheckinJobsTest {

	/**
	 * Static so it keeps counting across tests, giving each start a repository URI not used
	 * before.
	 */
	private static int next;
	/**
	 * Written through write as the bytes 0x61 0xC3 0x28; 0xC3 opens a two-byte UTF-8 sequence but
	 * 0x28 is no continuation byte, so the content is malformed UTF-8, as the encoding test
	 * asserts with isMalformedContent.
	 */
	private static final String NOT_UTF8 = "a\u00C3(";

	/**
	 * JUnit injects a new empty directory for each test.
	 */
	@TempDir
	java.nio.file.Path dir;
	private Example host;
	private Share share;

	private void start() throws Exception {
		host = Example.start("repo://checkin/" + (++next));
		// Only the proj folder is shared with the host's workspace and component, so files written
		// elsewhere, such as other/x.txt, are outside any share.
		share = SharingManager.getInstance().getSandbox(new Path(dir.toString())).share("proj", host.connect(host.workspace), host.component);
	}

	private void write(String file, String content) throws Exception {
		Files.createDirectories(dir.resolve(file).getParent());
		// ISO-8859-1 maps each character below U+0100 to exactly one byte, which keeps the bytes
		// of NOT_UTF8 as intended.
		Files.write(dir.resolve(file), content.getBytes(StandardCharsets.ISO_8859_1));
	}

	private List<String> pending() {
		// Syncing first makes files written since the last sync show up as pending changes.
		share.sync();
		List<String> paths = new ArrayList<String>();
		share.getPendingChanges().forEach(c -> paths.add(c.getPath().toString()));
		// Sorted so the tests can compare against fixed lists whatever order the share reports.
		Collections.sort(paths);
		return paths;
	}

	/**
	 * One request for the whole sandbox; a null comment leaves the comment unset, and the empty
	 * commit dilemma handler is there for tests to fill with instructions.
	 */
	private ParmsCheckInChanges paths(String comment, String... files) {
		ParmsCheckInShareablesRequest request = new ParmsCheckInShareablesRequest();
		request.sandboxPath = dir.toString();
		request.resourcesToCheckIn = files;
		request.newChangeSetComment = comment;
		ParmsCheckInChanges parms = new ParmsCheckInChanges();
		parms.paths = new ParmsCheckInShareablesRequest[] { request };
		parms.commitDilemmaHandler = new ParmsCommitDilemmaHandler();
		return parms;
	}

	private ChangeSet committed(CheckInResultDTO result) {
		assertEquals(1, result.getChangeSetsCommitted().size());
		// Turns the committed change set id back into the stored ChangeSet through a handle of the
		// host repository.
		return (ChangeSet) host.repo.getItem(CommonUtil.createChangeSetHandle(host.repo, result.getChangeSetsCommitted().get(0)));
	}

	@Test
	public void checksInByPathsVersionablesAndComponents() throws Exception {
		start();
		for (String name : new String[] { "a", "b", "c" }) {
			write("proj/" + name + ".txt", name);
		}
		// A path check-in with a comment makes a new change set, which then becomes the
		// workspace's current one.
		ChangeSet first = committed(CommitUtil.checkInChanges(paths("Add a", "proj/a.txt"), null));
		assertEquals("Add a", first.getComment());
		assertEquals(first, host.workspace.component(host.component).current);

		// The first check-in did not refresh pending changes for b.txt, so sync again before
		// looking it up.
		share.sync();
		LocalChange b = share.getPendingChanges().stream().filter(c -> c.getPath().lastSegment().equals("b.txt")).findFirst().get();
		ParmsWorkspace workspace = new ParmsWorkspace();
		workspace.repositoryUrl = host.repo.getRepositoryURI();
		workspace.workspaceItemId = host.workspace.getItemId().getUuidValue();
		ParmsCheckInVersionablesRequest versionables = new ParmsCheckInVersionablesRequest();
		versionables.workspace = workspace;
		versionables.componentItemId = host.component.getItemId().getUuidValue();
		versionables.changeSetItemId = first.getItemId().getUuidValue();
		// The second id names no versionable; the change count below shows it adds nothing to the
		// change set.
		versionables.versionablesToCheckIn = new String[] { b.getTarget().getItemId().getUuidValue(), UUID.generate().getUuidValue() };
		ParmsCheckInChanges parms = new ParmsCheckInChanges();
		parms.versionables = new ParmsCheckInVersionablesRequest[] { versionables };
		// Naming changeSetItemId sends the changes into the existing change set instead of a new
		// one, so a then b gives first two changes.
		assertEquals(first, committed(CommitUtil.checkInChanges(parms, null)));
		assertEquals(2, first.changes.size());

		ParmsCheckInComponentRequest component = new ParmsCheckInComponentRequest();
		component.workspace = workspace;
		component.componentItemId = versionables.componentItemId;
		// A component request takes all pending changes left in it, here c.txt, into a new change
		// set.
		component.newChangeSetComment = "Add c";
		parms = new ParmsCheckInChanges();
		parms.components = new ParmsCheckInComponentRequest[] { component };
		ChangeSet last = committed(CommitUtil.checkInChanges(parms, null));
		// Positions 0 and 1 hold the seeded change sets, so first and last sit at 2 and 3; the
		// versionable check-in added no history entry.
		assertEquals(List.of(first, last), host.workspace.component(host.component).history.subList(2, 4));
		assertEquals(List.of(), pending());

		assertEquals("Nothing exists at proj/none.txt", assertThrows(TeamRepositoryException.class,
				() -> CommitUtil.checkInChanges(paths(null, "proj/none.txt"), null)).getMessage());
		// The file exists but lies outside the shared proj folder, so it is refused as not shared
		// rather than as missing.
		write("other/x.txt", NOT_UTF8);
		assertEquals("other/x.txt is not shared", assertThrows(TeamRepositoryException.class,
				() -> CommitUtil.checkInChanges(paths(null, "other/x.txt"), null)).getMessage());
	}

	@Test
	public void checksInAndDelivers() throws Exception {
		start();
		write("proj/a.txt", "a");
		share.sync();
		IWorkspaceConnection source = host.connect(host.workspace);
		IWorkspaceConnection target = host.connect(host.stream);
		ICheckinAndDeliverOperation op = IWorkItemOperationFactory.instance.getCheckinAndDeliverOperation(null);
		// The comparison of workspace and stream is passed to add together with a copy of the
		// share's pending changes.
		op.add(source, target, source.compareTo(target, 1, Collections.EMPTY_LIST, null), host.component, new ArrayList<ILocalChange>(share.getPendingChanges()));
		// The new change set gets the comment "Add a" and a link to workItem1, both asserted after
		// run.
		op.changeSetLinkage(host.workItem1, "Add a");
		// the host's work item advisor lets the component's seeded change sets through only when linked
		FileSystemWorkItemRestClient rest = new FileSystemWorkItemRestClient();
		rest.postAddWorkItem(host.linkParms(host.changeSet1, host.workItem1), null);
		rest.postAddWorkItem(host.linkParms(host.changeSet2, host.workItem1), null);
		op.run(null);
		// Index 2 is the first entry after the two seeded change sets, that is the one just
		// checked in.
		ChangeSet checkedIn = (ChangeSet) host.repo.getItem(host.workspace.component(host.component).history.get(2));
		assertEquals("Add a", checkedIn.getComment());
		assertEquals(1, host.linksOf(checkedIn).size());
		// The deliver put the checked-in change set into the stream's history as well.
		assertTrue(host.stream.component(host.component).history.contains(checkedIn));
		assertEquals(List.of(), pending());
	}

	@Test
	public void checkinAndDeliverRefusesChangesOfAnotherWorkspace() throws Exception {
		start();
		// This share belongs to the stream's connection, so its pending changes do not belong to
		// the workspace given as source.
		Share streamShare = SharingManager.getInstance().getSandbox(new Path(dir.toString())).share("streamproj", host.connect(host.stream), host.component);
		write("streamproj/a.txt", "a");
		streamShare.sync();
		ICheckinAndDeliverOperation op = IWorkItemOperationFactory.instance.getCheckinAndDeliverOperation(new DeliverDilemmaHandler());
		// add checks the changes against the source connection and throws at once, before any run.
		assertThrows(IllegalArgumentException.class, () -> op.add(host.connect(host.workspace), host.connect(host.stream), null, host.component,
				new ArrayList<ILocalChange>(streamShare.getPendingChanges())));
	}

	@Test
	public void commitInstructionsAnswerNonAtomicOffers() throws Exception {
		start();
		write("proj/a.txt", "a");
		write("proj/b.txt", "b");
		// Naming the folder checks in both files under it.
		ParmsCheckInChanges parms = paths("Both", "proj");
		parms.checkInOptions = new ParmsCheckInOptions();
		parms.checkInOptions.allowNonAtomicCommit = true;
		parms.checkInOptions.numberOfUploads = 1;
		// With "cancel" the result is marked cancelled and reports the single non-atomic offer,
		// committing nothing.
		parms.commitDilemmaHandler.nonAtomicCommitInstruction = "cancel";
		CheckInResultDTO result = CommitUtil.checkInChanges(parms, null);
		assertTrue(result.isCancelled());
		assertEquals(1, result.getNonAtomicCheckInOffers().size());
		parms.commitDilemmaHandler.nonAtomicCommitInstruction = "fail";
		assertThrows(TeamRepositoryException.class, () -> CommitUtil.checkInChanges(parms, null));
		// An instruction string that is not recognised makes the call throw
		// IllegalArgumentException instead of TeamRepositoryException.
		parms.commitDilemmaHandler.nonAtomicCommitInstruction = "later";
		assertThrows(IllegalArgumentException.class, () -> CommitUtil.checkInChanges(parms, null));
		// Neither cancel, fail nor the bad instruction committed anything, so both files are still
		// pending.
		assertEquals(List.of("proj/a.txt", "proj/b.txt"), pending());
		parms.commitDilemmaHandler.nonAtomicCommitInstruction = "no";
		// With "no" both files go into a single change set.
		assertEquals(2, committed(CommitUtil.checkInChanges(parms, null)).changes.size());
	}

	@Test
	public void outOfSyncInstructionsFollowPendingChanges() throws Exception {
		start();
		write("proj/a.txt", "a");
		// The share has a pending change, so outOfSyncWithPendingChanges applies and
		// outOfSyncNoPendingChanges is never consulted.
		share.outOfSync = true;
		ParmsCheckInChanges parms = paths("A", "proj/a.txt");
		parms.outOfSyncInstructions = new ParmsOutOfSyncInstructions();
		parms.outOfSyncInstructions.outOfSyncNoPendingChanges = "continue";
		parms.outOfSyncInstructions.outOfSyncWithPendingChanges = "cancel";
		// "cancel" stops the check-in and reports the one out-of-sync share.
		CheckInResultDTO result = CommitUtil.checkInChanges(parms, null);
		assertTrue(result.isCancelled());
		assertEquals(1, result.getOutOfSyncShares().size());
		parms.outOfSyncInstructions.outOfSyncWithPendingChanges = "continue";
		// With "continue" the share is still reported, but the check-in goes ahead and commits one
		// change set.
		result = CommitUtil.checkInChanges(parms, null);
		assertEquals(1, result.getOutOfSyncShares().size());
		committed(result);
	}

	@Test
	public void encodingInstructionsPerFileBeforeTheGeneralDirection() throws Exception {
		start();
		ParmsEncodingDilemmaHandler encoding = new ParmsEncodingDilemmaHandler();
		encoding.generalEncodingErrorInstruction = "no";
		encoding.performDefaultHandling = false;
		// Three per-file instructions for four files; x4 has none and falls back to the general
		// "no".
		encoding.encodingErrorInstructions = new ParmsEncodingErrorInstructions[3];
		for (int i = 1; i <= 4; i++) {
			write("proj/x" + i, NOT_UTF8);
			if (i < 4) {
				ParmsEncodingErrorInstructions instruction = encoding.encodingErrorInstructions[i - 1] = new ParmsEncodingErrorInstructions();
				instruction.sandboxPath = dir.toString();
				instruction.filePath = "proj/x" + i;
				// x1 is skipped, x2 has its encoding ignored, and x3 is given ISO-8859-1; all
				// three name that encoding.
				instruction.skipFile = i == 1;
				instruction.ignoreEncoding = i == 2;
				instruction.encoding = "ISO-8859-1";
			}
		}
		ParmsCheckInChanges parms = paths("Encodings", "proj");
		parms.commitDilemmaHandler.encodingDilemmaHandler = encoding;
		parms.checkInOptions = new ParmsCheckInOptions();
		parms.checkInOptions.allowNonAtomicCommit = true;
		parms.checkInOptions.numberOfUploads = 1;
		CheckInResultDTO result = CommitUtil.checkInChanges(parms, null);
		// All four files are reported as encoding failures, each as malformed content, whatever
		// their instruction.
		assertEquals(List.of("proj/x1", "proj/x2", "proj/x3", "proj/x4"), result.getEncodingFailures().stream()
				.map(f -> String.join("/", f.getShareable().getRelativePath().getSegments())).sorted().toList());
		assertTrue(result.getEncodingFailures().stream().allMatch(EncodingErrorDTO::isMalformedContent));
		// Only x2 and x3 are committed: x1 is skipped and x4 is held back by the general "no".
		assertEquals(2, committed(result).changes.size());
		assertEquals(List.of("proj/x1", "proj/x4"), pending());
		// The per-file encoding given for x3 is kept on the share.
		assertEquals("ISO-8859-1", share.getEncoding(new Path("proj/x3")));

		// The second run has the general "continue" and drops the check-in options; it commits the
		// two files left, x1 and x4, and nothing stays pending.
		encoding.generalEncodingErrorInstruction = "continue";
		parms.checkInOptions = null;
		assertEquals(2, committed(CommitUtil.checkInChanges(parms, null)).changes.size());
		assertEquals(List.of(), pending());
	}

	@Test
	public void lineDelimiterInstructionsPerFileBeforeTheGeneralDirection() throws Exception {
		start();
		// Both files mix LF and CRLF, in different orders.
		write("proj/m1", "a\nb\r\nc");
		write("proj/m2", "a\r\nb\nc");
		ParmsLineDelimiterErrorInstructions m1 = new ParmsLineDelimiterErrorInstructions();
		m1.sandboxPath = dir.toString();
		m1.filePath = "proj/m1";
		// Only m1 is forced to consistent delimiters; m2 falls to the general "continue".
		m1.forceConsistentDelimiters = true;
		ParmsCheckInChanges parms = paths("Delimiters", "proj");
		parms.commitDilemmaHandler.lineDelimiterDilemmaHandler = new ParmsLineDelimiterDilemmaHandler();
		parms.commitDilemmaHandler.lineDelimiterDilemmaHandler.lineDelimiterErrorInstructions = new ParmsLineDelimiterErrorInstructions[] { m1 };
		parms.commitDilemmaHandler.lineDelimiterDilemmaHandler.generalLineDelimiterErrorInstruction = "continue";
		parms.backupDilemmaHandler = new ParmsBackupDilemmaHandler();
		parms.backupDilemmaHandler.backupEnabled = true;
		CheckInResultDTO result = CommitUtil.checkInChanges(parms, null);
		assertEquals(2, committed(result).changes.size());
		assertEquals(List.of("proj/m1", "proj/m2"), result.getLineDelimiterFailures().stream()
				.map(f -> String.join("/", f.getFileName().getSegments())).sorted().toList());
		// m1 was rewritten to LF only while m2 kept its mixed delimiters, and with backup on the
		// one rewritten file went to the shed.
		assertEquals("a\nb\nc", Files.readString(dir.resolve("proj/m1")));
		assertEquals("a\r\nb\nc", Files.readString(dir.resolve("proj/m2")));
		assertEquals(1, result.getBackedUpToShed().size());

		// m1 now mixes LF and a lone CR; with backup off it is still rewritten to LF only, but
		// nothing is backed up.
		write("proj/m1", "x\ny\rz");
		parms.backupDilemmaHandler.backupEnabled = false;
		assertEquals(0, CommitUtil.checkInChanges(parms, null).getBackedUpToShed().size());
		assertEquals("x\ny\nz", Files.readString(dir.resolve("proj/m1")));
		write("proj/m2", "x\ny\rz");
		// Without a line delimiter handler a mixed-delimiter file makes the check-in throw, and m2
		// stays pending.
		parms.commitDilemmaHandler.lineDelimiterDilemmaHandler = null;
		assertThrows(TeamRepositoryException.class, () -> CommitUtil.checkInChanges(parms, null));
		assertEquals(List.of("proj/m2"), pending());
	}
}
