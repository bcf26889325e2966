// Stand-in for the host platform's item manager: fetches and stores the repository's items.
package com.ibm.team.repository.client.internal;

import com.ibm.team.repository.client.IItemManager;
import com.ibm.team.repository.common.IFetchResult;
import com.ibm.team.repository.common.IItemHandle;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.common.model.ItemHandle;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;

public class ItemManager implements IItemManager {

	private final TeamRepository repo;

	public ItemManager(TeamRepository repo) {
		this.repo = repo;
	}

	/** The stored items in input order, null where an item is missing. */
	@SuppressWarnings("unchecked")
	public <T> List<T> fetchCompleteItems(List<? extends IItemHandle> handles, int flags, IProgressMonitor monitor) throws TeamRepositoryException {
		List<T> result = new ArrayList<T>(handles.size());
		for (IItemHandle handle : handles) {
			result.add((T) repo.getItem(handle));
		}
		return result;
	}

	public Object fetchCompleteItem(IItemHandle handle, int flags, IProgressMonitor monitor) throws TeamRepositoryException {
		ItemHandle item = repo.getItem(handle);
		if (item == null) {
			throw new TeamRepositoryException("Item not found: " + handle); //$NON-NLS-1$
		}
		return item;
	}

	/** Only the items that were found. */
	public IFetchResult fetchCompleteItemsPermissionAware(List<? extends IItemHandle> handles, int flags, IProgressMonitor monitor) throws TeamRepositoryException {
		final List<Object> found = new ArrayList<Object>();
		for (Object item : fetchCompleteItems(handles, flags, monitor)) {
			if (item != null) {
				found.add(item);
			}
		}
		return () -> found;
	}

	/** Stores the given items and returns the stored ones. */
	public List<?> applyItemUpdates(List<?> items) {
		List<Object> stored = new ArrayList<Object>();
		for (Object item : items) {
			stored.add(repo.addItem((ItemHandle) item));
		}
		return stored;
	}
}
