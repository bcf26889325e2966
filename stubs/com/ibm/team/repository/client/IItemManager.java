// Stand-in for the host platform: only what this plug-in calls.
package com.ibm.team.repository.client;

import com.ibm.team.repository.common.IFetchResult;
import com.ibm.team.repository.common.IItemHandle;
import com.ibm.team.repository.common.TeamRepositoryException;
import java.util.List;
import org.eclipse.core.runtime.IProgressMonitor;

public interface IItemManager {

	<T> List<T> fetchCompleteItems(List<? extends IItemHandle> handles, int flags, IProgressMonitor monitor) throws TeamRepositoryException;

	Object fetchCompleteItem(IItemHandle handle, int flags, IProgressMonitor monitor) throws TeamRepositoryException;

	IFetchResult fetchCompleteItemsPermissionAware(List<? extends IItemHandle> handles, int flags, IProgressMonitor monitor) throws TeamRepositoryException;

	List<?> applyItemUpdates(List<?> items);
}
