// Stand-in for the host platform: only what this plug-in calls.
package com.ibm.team.scm.common;

import org.eclipse.core.runtime.IProgressMonitor;

public interface IRepositoryProgressMonitor {

	ItemFactory ITEM_FACTORY = null;

	public interface ItemFactory { IRepositoryProgressMonitor createItem(IProgressMonitor monitor); }
}
