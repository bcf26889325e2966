// Stand-in for the host platform: a share ties a folder of a sandbox to a component of a workspace and keeps its pending local changes.
package com.ibm.team.filesystem.client.internal;

import com.ibm.team.filesystem.client.ISandbox;
import com.ibm.team.filesystem.client.IShare;
import com.ibm.team.filesystem.client.IShareable;
import com.ibm.team.filesystem.client.ISharingDescriptor;
import com.ibm.team.filesystem.client.ResourceType;
import com.ibm.team.repository.client.internal.TeamRepository;
import com.ibm.team.repository.common.UUID;
import com.ibm.team.repository.common.model.Handles;
import com.ibm.team.scm.client.IWorkspaceConnection;
import com.ibm.team.scm.common.IComponent;
import com.ibm.team.scm.common.IComponentHandle;
import com.ibm.team.scm.common.IContextHandle;
import com.ibm.team.scm.common.IVersionableHandle;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.CRC32;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;

public class Share implements IShare {

	private final Sandbox sandbox;
	private final IPath path;
	private final IWorkspaceConnection workspace;
	private final IComponentHandle component;
	private final IVersionableHandle rootFolder;
	/** The files as last checked in: sandbox-relative path to a checksum of the file's content. */
	private final Map<IPath, Long> checkedIn = new HashMap<IPath, Long>();
	private final Map<IPath, IVersionableHandle> versionables = new HashMap<IPath, IVersionableHandle>();
	private final List<LocalChange> pending = new ArrayList<LocalChange>();
	/** The encoding property of files, by sandbox-relative path; UTF-8 where none is set. */
	private final Map<IPath, String> encodings = new HashMap<IPath, String>();
	/** Set when the files on disk no longer match the workspace. */
	public boolean outOfSync;

	Share(Sandbox sandbox, IPath path, IWorkspaceConnection workspace, IComponentHandle component) {
		this.sandbox = sandbox;
		this.path = path;
		this.workspace = workspace;
		this.component = component;
		this.rootFolder = (IVersionableHandle) Handles.FOLDER.createItemHandle(workspace.teamRepository(), UUID.generate(), null);
	}

	public boolean matches(IContextHandle context, IComponentHandle otherComponent) {
		return workspace.getContextHandle().sameItemId(context) && component.sameItemId(otherComponent);
	}

	public IWorkspaceConnection getWorkspace() {
		return workspace;
	}

	public IComponentHandle getComponent() {
		return component;
	}

	public synchronized List<LocalChange> getPendingChanges() {
		return new ArrayList<LocalChange>(pending);
	}

	/** Recomputes the pending changes: files added or modified since their check-in, and checked-in files now gone. */
	public synchronized void sync() {
		pending.clear();
		List<IPath> seen = new ArrayList<IPath>();
		walk(sandbox.getRoot().append(path).toFile(), seen);
		for (IPath file : seen) {
			Long known = checkedIn.get(file);
			long content = checksum(sandbox.getRoot().append(file).toFile());
			if (known == null || known.longValue() != content) {
				pending.add(new LocalChange(this, file, versionable(file), known == null ? LocalChange.ADD : LocalChange.MODIFY));
			}
		}
		for (IPath file : checkedIn.keySet()) {
			if (!seen.contains(file)) {
				pending.add(new LocalChange(this, file, versionable(file), LocalChange.DELETE));
			}
		}
	}

	private void walk(File folder, List<IPath> files) {
		File[] children = folder.listFiles();
		for (File child : children == null ? new File[0] : children) {
			if (child.equals(sandbox.getShed().toFile())) {
				continue;
			}
			if (child.isDirectory()) {
				walk(child, files);
			} else {
				files.add(new Path(child.getAbsolutePath()).makeRelativeTo(sandbox.getRoot()));
			}
		}
	}

	/** The changes are checked in: their files are recorded as they are now and are no longer pending. */
	public synchronized void checkedIn(Collection<LocalChange> changes) {
		for (LocalChange change : changes) {
			File file = sandbox.getRoot().append(change.getPath()).toFile();
			if (file.exists()) {
				checkedIn.put(change.getPath(), checksum(file));
			} else {
				checkedIn.remove(change.getPath());
			}
			pending.removeIf(p -> p.getPath().equals(change.getPath()));
		}
	}

	/** The CRC-32 of the file's content, so that a change is seen however soon it follows the check-in. */
	private static long checksum(File file) {
		CRC32 crc = new CRC32();
		try {
			crc.update(Files.readAllBytes(file.toPath()));
		} catch (IOException e) {
			return -1;
		}
		return crc.getValue();
	}

	public synchronized String getEncoding(IPath file) {
		return encodings.getOrDefault(file, "UTF-8"); //$NON-NLS-1$
	}

	public synchronized void setEncoding(IPath file, String encoding) {
		encodings.put(file, encoding);
	}

	/** The file of the versionable in this share, or null when it has none. */
	public synchronized File fileOf(IVersionableHandle versionable) {
		for (Map.Entry<IPath, IVersionableHandle> entry : versionables.entrySet()) {
			if (entry.getValue().equals(versionable)) {
				return sandbox.getRoot().append(entry.getKey()).toFile();
			}
		}
		return null;
	}

	private IVersionableHandle versionable(IPath file) {
		return versionables.computeIfAbsent(file, f -> (IVersionableHandle) Handles.FILE_ITEM.createItemHandle(workspace.teamRepository(), UUID.generate(), null));
	}

	public ISharingDescriptor getSharingDescriptor() {
		return new ISharingDescriptor() {
			public IComponentHandle getComponent() {
				return component;
			}

			public String getComponentName() {
				return ((IComponent) ((TeamRepository) workspace.teamRepository()).getItem(component)).getName();
			}

			public IVersionableHandle getRootVersionable() {
				return rootFolder;
			}

			public IContextHandle getConnectionHandle() {
				return workspace.getContextHandle();
			}

			public String getConnectionName() {
				return workspace.getResolvedWorkspace().getName();
			}

			public String getRepositoryUri() {
				return workspace.teamRepository().getRepositoryURI();
			}
		};
	}

	public ISandbox getSandbox() {
		return sandbox;
	}

	public IPath getPath() {
		return path;
	}

	public IShareable getShareable() {
		return new Shareable(sandbox.getRoot(), path, ResourceType.FOLDER);
	}
}
