// Stand-in for the host platform: the base of file system operations; run calls execute.
package com.ibm.team.filesystem.client.internal.operations;

import com.ibm.team.filesystem.client.FileSystemException;
import com.ibm.team.filesystem.client.internal.utils.IRunnableWithProgress;
import com.ibm.team.filesystem.client.operations.DilemmaHandler;
import com.ibm.team.filesystem.client.operations.IFileSystemOperation;
import com.ibm.team.repository.common.TeamRepositoryException;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.OperationCanceledException;

public abstract class FileSystemOperation implements IFileSystemOperation {

	private final DilemmaHandler dilemmaHandler;
	private boolean verifyInSync = true;
	private boolean refreshBeforeRun = true;
	/** The number of uploads a non-atomic commit may make, or -1 while commits are atomic. */
	private int nonAtomicUploads = -1;

	public FileSystemOperation(DilemmaHandler dilemmaHandler) {
		this.dilemmaHandler = dilemmaHandler;
	}

	public DilemmaHandler getDilemmaHandler() {
		return dilemmaHandler;
	}

	protected abstract void execute(IProgressMonitor monitor) throws FileSystemException, TeamRepositoryException;

	public void run(IProgressMonitor monitor) throws TeamRepositoryException {
		execute(monitor);
	}

	/** Runs the runnable; the exception it wraps is passed on as it is. */
	protected void runWithinFileSystemLock(IRunnableWithProgress runnable, String name, IProgressMonitor monitor) throws FileSystemException, TeamRepositoryException {
		try {
			runnable.run(monitor);
		} catch (InvocationTargetException e) {
			Throwable cause = e.getCause();
			if (cause instanceof TeamRepositoryException) {
				throw (TeamRepositoryException) cause;
			}
			if (cause instanceof RuntimeException) {
				throw (RuntimeException) cause;
			}
			if (cause instanceof Error) {
				throw (Error) cause;
			}
			throw new TeamRepositoryException(cause);
		} catch (InterruptedException e) {
			throw new OperationCanceledException();
		}
	}

	protected boolean verifyInSyncEnabled() {
		return verifyInSync;
	}

	/** The given operation does not verify that the sandboxes are in sync (its caller did). */
	protected void disableVerifyInSync(IFileSystemOperation operation) {
		if (operation instanceof FileSystemOperation) {
			((FileSystemOperation) operation).verifyInSync = false;
		}
	}

	public boolean getRefreshBeforeRun() {
		return refreshBeforeRun;
	}

	public void setRefreshBeforeRun(boolean refresh) {
		this.refreshBeforeRun = refresh;
	}

	public void enableNonAtomicCommit(int numberUploads) {
		this.nonAtomicUploads = numberUploads;
	}

	public void disableNonAtomicCommit() {
		this.nonAtomicUploads = -1;
	}

	/** The uploads allowed without an atomic commit, or -1. */
	public int getNonAtomicUploads() {
		return nonAtomicUploads;
	}
}
