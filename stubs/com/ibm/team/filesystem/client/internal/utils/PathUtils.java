// Stand-in for the host platform: reads what the file system holds at a path.
package com.ibm.team.filesystem.client.internal.utils;

import com.ibm.team.filesystem.client.FileSystemClientException;
import com.ibm.team.filesystem.client.ResourceType;

import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.Path;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;

public class PathUtils {

	/** The kind of what is at the path, or null when nothing is there. */
	public static ResourceType getResourceType(IPath path, IProgressMonitor monitor) throws FileSystemClientException {
		Path file = path.toFile().toPath();
		if (Files.isSymbolicLink(file)) {
			return ResourceType.SYMBOLIC_LINK;
		}
		if (!Files.exists(file, LinkOption.NOFOLLOW_LINKS)) {
			return null;
		}
		return Files.isDirectory(file) ? ResourceType.FOLDER : ResourceType.FILE;
	}
}
