// Stand-in for the host platform: only what this plug-in calls.
package com.ibm.team.scm.common;

import org.eclipse.core.runtime.IProgressMonitor;

public interface IRepositoryProgressMonitor {

	ItemFactory ITEM_FACTORY = Wrapper::new;

	public interface ItemFactory { IRepositoryProgressMonitor createItem(IProgressMonitor monitor); }

	/** Carries the client's monitor to the service. */
	public static class Wrapper implements IRepositoryProgressMonitor {
		public final IProgressMonitor monitor;

		public Wrapper(IProgressMonitor monitor) {
			this.monitor = monitor;
		}
	}
}
