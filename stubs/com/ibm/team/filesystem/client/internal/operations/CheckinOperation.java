// Stand-in for the host platform: the check-in operation; it commits pending local changes to change sets of their workspace's component.
package com.ibm.team.filesystem.client.internal.operations;

import com.ibm.team.filesystem.client.FileSystemClientException;
import com.ibm.team.filesystem.client.FileSystemException;
import com.ibm.team.filesystem.client.ILocalChange;
import com.ibm.team.filesystem.client.IShareable;
import com.ibm.team.filesystem.client.internal.IRepositoryResolver;
import com.ibm.team.filesystem.client.internal.LocalChange;
import com.ibm.team.filesystem.client.internal.Sandbox;
import com.ibm.team.filesystem.client.internal.Share;
import com.ibm.team.filesystem.client.internal.utils.ConfigurationDescriptor;
import com.ibm.team.filesystem.client.operations.BackupDilemmaHandler;
import com.ibm.team.filesystem.client.operations.CommitDilemmaHandler;
import com.ibm.team.filesystem.client.operations.ICheckinOperation;
import com.ibm.team.filesystem.client.operations.IEncodingUploadFailure;
import com.ibm.team.filesystem.client.operations.ILineDelimiterUploadFailure;
import com.ibm.team.filesystem.client.operations.IShareOutOfSync;
import com.ibm.team.filesystem.client.operations.OutOfSyncDilemmaHandler;
import com.ibm.team.filesystem.common.FileLineDelimiter;
import com.ibm.team.repository.client.internal.TeamRepository;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.scm.client.IWorkspaceConnection;
import com.ibm.team.scm.common.IChangeSetHandle;
import com.ibm.team.scm.common.IComponentHandle;
import com.ibm.team.scm.common.IVersionableHandle;
import com.ibm.team.scm.common.internal.ChangeSet;
import com.ibm.team.scm.common.internal.Workspace;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.OperationCanceledException;

public class CheckinOperation extends FileSystemOperation implements ICheckinOperation {

	/** The changes of one workspace and component that go into one change set (null: a new one). */
	private static class Request {
		final Share share;
		final IChangeSetHandle changeSet;
		final String comment;
		final List<LocalChange> changes = new ArrayList<LocalChange>();

		Request(Share share, IChangeSetHandle changeSet, String comment) {
			this.share = share;
			this.changeSet = changeSet;
			this.comment = comment;
		}
	}

	private static class EncodingFailure implements IEncodingUploadFailure {
		final LocalChange change;
		final boolean unknown, malformed, atomic;
		boolean skip, ignore;
		String alternative;

		EncodingFailure(LocalChange change, boolean unknown, boolean malformed, boolean atomic) {
			this.change = change;
			this.unknown = unknown;
			this.malformed = malformed;
			this.atomic = atomic;
		}

		public boolean isAtomicCommit() { return atomic; }
		public void setSkipFailure(boolean skip) { this.skip = skip; }
		public void setIgnoreEncoding(boolean ignore) { this.ignore = ignore; }
		public void setAlternativeEncoding(String encoding) { this.alternative = encoding; }
		public IShareable getShareable() { return change.getShareable(); }
		public boolean isMalformedContent() { return malformed; }
		public boolean isUnknownEncoding() { return unknown; }
		/** The encoding the file was last checked in with; a new file has none. */
		public String getOriginalEncoding() { return LocalChange.ADD.equals(change.getKind()) ? null : getEncoding(); }
		public String getEncoding() { return change.getShare().getEncoding(change.getPath()); }
		public boolean hasDirection() { return skip || ignore || alternative != null; }
	}

	private static class DelimiterFailure implements ILineDelimiterUploadFailure {
		final LocalChange change;
		Boolean force;

		DelimiterFailure(LocalChange change) {
			this.change = change;
		}

		public IShareable getShareable() { return change.getShareable(); }
		public void setForceConsistentDelimiters(boolean force) { this.force = force; }
	}

	private final CommitDilemmaHandler handler;
	private final List<Request> requests = new ArrayList<Request>();
	private final Set<IChangeSetHandle> committed = new LinkedHashSet<IChangeSetHandle>();

	public CheckinOperation(CommitDilemmaHandler handler, IRepositoryResolver resolver) {
		super(null);
		this.handler = handler == null ? new CommitDilemmaHandler() : handler;
	}

	/** Checks in the pending changes at or below each shareable, read from the disk now. */
	public void requestCheckin(IShareable[] shareables, IChangeSetHandle changeSet, String comment, IProgressMonitor monitor) throws TeamRepositoryException {
		Map<IVersionableHandle, LocalChange> changes = new LinkedHashMap<IVersionableHandle, LocalChange>();
		for (IShareable shareable : shareables) {
			Share share = (Share) shareable.getShare(monitor);
			if (share == null) {
				throw new FileSystemClientException(shareable.getFullPath() + " is not shared"); //$NON-NLS-1$
			}
			share.sync();
			for (LocalChange change : share.getPendingChanges()) {
				if (shareable.getLocalPath().isPrefixOf(change.getPath())) {
					changes.put(change.getTarget(), change);
				}
			}
		}
		requestCheckin(changes.values().toArray(new ILocalChange[0]), changeSet, comment, monitor);
	}

	public void requestCheckin(IWorkspaceConnection workspace, IComponentHandle component, ILocalChange[] changes, IChangeSetHandle changeSet, String comment, IProgressMonitor monitor) throws TeamRepositoryException {
		for (ILocalChange change : changes) {
			if (!((LocalChange) change).getShare().matches(workspace.getContextHandle(), component)) {
				throw new FileSystemClientException(((LocalChange) change).getPath() + " is not in the component of the workspace"); //$NON-NLS-1$
			}
		}
		requestCheckin(changes, changeSet, comment, monitor);
	}

	/** The changes go by workspace and component into one request each. */
	public void requestCheckin(ILocalChange[] changes, IChangeSetHandle changeSet, String comment, IProgressMonitor monitor) throws TeamRepositoryException {
		Map<ConfigurationDescriptor, Request> byConfiguration = new LinkedHashMap<ConfigurationDescriptor, Request>();
		for (ILocalChange change : changes) {
			Share share = ((LocalChange) change).getShare();
			byConfiguration.computeIfAbsent(new ConfigurationDescriptor(share.getWorkspace(), share.getComponent()),
					d -> new Request(share, changeSet, comment)).changes.add((LocalChange) change);
		}
		requests.addAll(byConfiguration.values());
	}

	public Collection<IChangeSetHandle> getCommittedChangeSets() {
		return new ArrayList<IChangeSetHandle>(committed);
	}

	/**
	 * Asks the handlers about shares out of sync, a check-in too large for one commit, files not
	 * readable in their encoding and files with mixed line delimiters, then commits what is left.
	 */
	protected void execute(IProgressMonitor monitor) throws FileSystemException, TeamRepositoryException {
		Set<LocalChange> changes = new LinkedHashSet<LocalChange>();
		Set<Share> outOfSync = new LinkedHashSet<Share>();
		int uploads = 0;
		for (Request request : requests) {
			for (LocalChange change : request.changes) {
				changes.add(change);
				uploads += LocalChange.DELETE.equals(change.getKind()) ? 0 : 1;
				if (change.getShare().outOfSync) {
					outOfSync.add(change.getShare());
				}
			}
		}
		if (changes.isEmpty()) {
			return;
		}
		OutOfSyncDilemmaHandler outOfSyncHandler = handler.getOutOfSyncDilemmaHandler();
		if (!outOfSync.isEmpty() && verifyInSyncEnabled() && !outOfSyncHandler.willIgnoreAllSharesOutOfSync()) {
			List<IShareOutOfSync> shares = new ArrayList<IShareOutOfSync>();
			for (Share share : outOfSync) {
				shares.add(() -> share);
			}
			int answer = outOfSyncHandler.outOfSync(shares);
			if (answer == OutOfSyncDilemmaHandler.LOAD) {
				for (Share share : outOfSync) {
					share.outOfSync = false;
				}
			} else {
				follow(answer, "Shares are out of sync"); //$NON-NLS-1$
			}
		}
		boolean atomic = getNonAtomicUploads() < 0 || uploads <= getNonAtomicUploads()
				|| follow(handler.nonAtomicCommit(requests.get(0).share.getWorkspace(), changes.size(), uploads), "Too many uploads for one commit") == CommitDilemmaHandler.NO; //$NON-NLS-1$
		examine(changes, atomic, monitor);
		for (Request request : requests) {
			commit(request, changes);
		}
	}

	/** Takes out of the changes those the handlers' answers leave pending; converts the delimiters of files they say to. */
	private void examine(Set<LocalChange> changes, boolean atomic, IProgressMonitor monitor) throws FileSystemClientException {
		List<EncodingFailure> encodingFailures = new ArrayList<EncodingFailure>();
		List<DelimiterFailure> delimiterFailures = new ArrayList<DelimiterFailure>();
		for (LocalChange change : changes) {
			if (LocalChange.DELETE.equals(change.getKind())) {
				continue;
			}
			byte[] content = read(change.getShareable().getFullPath().toFile());
			String encoding = change.getShare().getEncoding(change.getPath());
			boolean unknown = !supported(encoding);
			if (unknown || !decodes(content, encoding)) {
				encodingFailures.add(new EncodingFailure(change, unknown, !unknown, atomic));
			} else if (FileLineDelimiter.in(new String(content, StandardCharsets.ISO_8859_1)).size() > 1) {
				delimiterFailures.add(new DelimiterFailure(change));
			}
		}
		if (!encodingFailures.isEmpty()) {
			int answer = follow(handler.encodingErrors(encodingFailures, monitor), "Files cannot be read in their encoding"); //$NON-NLS-1$
			for (EncodingFailure failure : encodingFailures) {
				if (failure.skip && !atomic || !failure.hasDirection() && answer == CommitDilemmaHandler.NO) {
					changes.remove(failure.change);
				} else if (!failure.ignore && failure.alternative != null) {
					if (!supported(failure.alternative) || !decodes(read(failure.change.getShareable().getFullPath().toFile()), failure.alternative)) {
						throw new FileSystemClientException(failure.change.getPath() + " cannot be read in " + failure.alternative); //$NON-NLS-1$
					}
					failure.change.getShare().setEncoding(failure.change.getPath(), failure.alternative);
				}
			}
		}
		if (!delimiterFailures.isEmpty()) {
			int answer = follow(handler.lineDelimiterErrors(delimiterFailures, monitor), "Files have inconsistent line delimiters"); //$NON-NLS-1$
			for (DelimiterFailure failure : delimiterFailures) {
				if (failure.force == null && answer == CommitDilemmaHandler.NO) {
					changes.remove(failure.change);
				} else if (Boolean.TRUE.equals(failure.force)) {
					makeConsistent(failure.change, monitor);
				}
			}
		}
	}

	/** Gives the file its first line delimiter throughout, after a backup in the shed when the backup handler wants one. */
	private void makeConsistent(LocalChange change, IProgressMonitor monitor) throws FileSystemClientException {
		File file = change.getShareable().getFullPath().toFile();
		BackupDilemmaHandler backup = handler.getBackupDilemmaHandler();
		try {
			if (backup.backupEnabled() && file.length() <= backup.getMaxFileSize()) {
				IPath shed = ((Sandbox) change.getShare().getSandbox()).getShed().append(Long.toString(System.currentTimeMillis())).append(change.getPath());
				shed.toFile().getParentFile().mkdirs();
				Files.copy(file.toPath(), shed.toFile().toPath(), StandardCopyOption.REPLACE_EXISTING);
				backup.backedUpInShed(change.getShareable(), shed);
			}
			String text = new String(read(file), StandardCharsets.ISO_8859_1);
			Files.write(file.toPath(), change.getShareable().getLineDelimiter(monitor).convert(text).getBytes(StandardCharsets.ISO_8859_1));
		} catch (IOException e) {
			throw new FileSystemClientException(e.toString());
		}
	}

	/** Adds the request's changes that are still to commit to its change set, or to a new current one. */
	private void commit(Request request, Set<LocalChange> toCommit) throws TeamRepositoryException {
		List<LocalChange> changes = new ArrayList<LocalChange>(request.changes);
		changes.retainAll(toCommit);
		if (changes.isEmpty()) {
			return;
		}
		TeamRepository repo = (TeamRepository) request.share.getWorkspace().teamRepository();
		Workspace workspace = (Workspace) request.share.getWorkspace().getResolvedWorkspace();
		Workspace.ComponentState state = workspace.component(request.share.getComponent());
		ChangeSet changeSet;
		if (request.changeSet == null) {
			changeSet = repo.addItem(new ChangeSet(request.share.getComponent(), repo.loggedInContributor(), request.comment));
			state.history.add(changeSet);
			state.current = changeSet;
		} else if (repo.getItem(request.changeSet) instanceof ChangeSet && state.history.contains(request.changeSet)
				&& ((ChangeSet) repo.getItem(request.changeSet)).isActive()) {
			changeSet = (ChangeSet) repo.getItem(request.changeSet);
		} else {
			throw new FileSystemClientException("Change set " + request.changeSet.getItemId() + " is not active in the component of " + workspace.getName()); //$NON-NLS-1$ //$NON-NLS-2$
		}
		for (LocalChange change : changes) {
			if (!changeSet.changes.contains(change.getTarget())) {
				changeSet.changes.add(change.getTarget());
			}
			change.getShare().checkedIn(List.of(change));
		}
		workspace.touch();
		committed.add(changeSet);
	}

	/** Cancels or fails on those answers; gives back CONTINUE or NO. */
	private static int follow(int answer, String problem) throws FileSystemClientException {
		if (answer == CommitDilemmaHandler.CANCEL) {
			throw new OperationCanceledException();
		}
		if (answer != CommitDilemmaHandler.CONTINUE && answer != CommitDilemmaHandler.NO) {
			throw new FileSystemClientException(problem);
		}
		return answer;
	}

	private static boolean supported(String encoding) {
		try {
			return Charset.isSupported(encoding);
		} catch (IllegalArgumentException e) {
			return false;
		}
	}

	private static boolean decodes(byte[] content, String encoding) {
		try {
			Charset.forName(encoding).newDecoder().decode(ByteBuffer.wrap(content));
			return true;
		} catch (CharacterCodingException e) {
			return false;
		}
	}

	private static byte[] read(File file) throws FileSystemClientException {
		try {
			return Files.readAllBytes(file.toPath());
		} catch (IOException e) {
			throw new FileSystemClientException(e.toString());
		}
	}
}
