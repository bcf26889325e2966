// Stand-in for the host platform's repository: one in-memory repository per URI, holding items, libraries, services and process advice.
package com.ibm.team.repository.client.internal;

import com.ibm.team.filesystem.common.workitems.internal.FilesystemWorkItemService;
import com.ibm.team.filesystem.common.workitems.internal.IFilesystemWorkItemService;
import com.ibm.team.filesystem.reviews.common.ICodeReviewService;
import com.ibm.team.filesystem.reviews.common.internal.CodeReviewService;
import com.ibm.team.links.client.ILinkManager;
import com.ibm.team.links.client.internal.LinkManager;
import com.ibm.team.process.common.advice.runtime.IOperationAdvisor;
import com.ibm.team.repository.client.IItemManager;
import com.ibm.team.repository.client.ITeamRepository;
import com.ibm.team.repository.client.util.ClientLibraryFactory;
import com.ibm.team.repository.client.util.IClientLibraryContext;
import com.ibm.team.repository.common.IContributor;
import com.ibm.team.repository.common.IItemHandle;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.common.UUID;
import com.ibm.team.repository.common.model.ItemHandle;
import com.ibm.team.scm.client.IWorkspaceManager;
import com.ibm.team.scm.client.internal.ClientProviderFactory;
import com.ibm.team.scm.client.internal.WorkspaceManager;
import com.ibm.team.scm.common.providers.ProviderFactory;
import com.ibm.team.workitem.client.IAuditableClient;
import com.ibm.team.workitem.client.IWorkItemClient;
import com.ibm.team.workitem.client.internal.AuditableClient;
import com.ibm.team.workitem.client.internal.WorkItemClient;
import com.ibm.team.workitem.common.IWorkItemCommon;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.IProgressMonitor;

public class TeamRepository implements ITeamRepository, IClientLibraryContext {

	private static final Map<String, TeamRepository> BY_URI = new HashMap<String, TeamRepository>();
	private static final Map<UUID, TeamRepository> BY_ID = new HashMap<UUID, TeamRepository>();

	private final String uri;
	private final UUID id = UUID.generate();
	private final Map<UUID, ItemHandle> items = new LinkedHashMap<UUID, ItemHandle>();
	private final Map<Class<?>, Object> libraries = new HashMap<Class<?>, Object>();
	private final Map<Class<?>, ClientLibraryFactory> factories = new HashMap<Class<?>, ClientLibraryFactory>();
	private final Map<Class<?>, Object> services = new HashMap<Class<?>, Object>();
	private final Map<String, List<IOperationAdvisor>> advisors = new HashMap<String, List<IOperationAdvisor>>();
	private final ItemManager itemManager = new ItemManager(this);
	private IContributor contributor;
	private boolean loggedIn;

	/** Creates the repository at the given URI and makes it findable by URI and by id. */
	public TeamRepository(String uri) {
		this.uri = uri;
		synchronized (BY_URI) {
			BY_URI.put(uri, this);
			BY_ID.put(id, this);
		}
		libraries.put(ILinkManager.class, new LinkManager(this));
		libraries.put(ProviderFactory.class, new ClientProviderFactory(this));
		libraries.put(IWorkspaceManager.class, new WorkspaceManager(this));
		WorkItemClient workItemClient = new WorkItemClient(this);
		libraries.put(IWorkItemClient.class, workItemClient);
		libraries.put(IWorkItemCommon.class, workItemClient);
		libraries.put(IAuditableClient.class, new AuditableClient(this));
		services.put(IFilesystemWorkItemService.class, new FilesystemWorkItemService(this));
		services.put(ICodeReviewService.class, new CodeReviewService(this));
	}

	/**
	 * An unknown URI gives null here, while the platform's repository service creates a repository
	 * for a URI it has not seen.
	 */
	public static TeamRepository byUri(String uri) {
		synchronized (BY_URI) {
			return BY_URI.get(uri);
		}
	}

	public static TeamRepository byId(UUID id) {
		synchronized (BY_URI) {
			return BY_ID.get(id);
		}
	}

	/** The host registers a client library factory for an interface; the library is made on first use. */
	public void registerClientLibrary(Class<?> libraryClass, ClientLibraryFactory factory) {
		factories.put(libraryClass, factory);
		libraries.remove(libraryClass);
	}

	/** The host's process configuration: the advisors that run for an operation id. */
	public void addAdvisor(String operationId, IOperationAdvisor advisor) {
		advisors.computeIfAbsent(operationId, k -> new ArrayList<IOperationAdvisor>()).add(advisor);
	}

	public List<IOperationAdvisor> getAdvisors(String operationId) {
		return advisors.getOrDefault(operationId, new ArrayList<IOperationAdvisor>());
	}

	public void setLoggedInContributor(IContributor contributor) {
		this.contributor = contributor;
	}

	/** Stores an item (seed data or a saved item) and returns it. */
	public <T extends ItemHandle> T addItem(T item) {
		if (item.getOrigin() == null) {
			item.setOrigin(this);
		}
		items.put(item.getItemId(), item);
		return item;
	}

	public void removeItem(IItemHandle handle) {
		items.remove(handle.getItemId());
	}

	/** The stored item of the handle, or null. */
	public ItemHandle getItem(IItemHandle handle) {
		return handle == null ? null : items.get(handle.getItemId());
	}

	/** The stored items of a kind, in the order they were first stored. */
	public <T> List<T> getItems(Class<T> kind) {
		List<T> result = new ArrayList<T>();
		for (ItemHandle item : items.values()) {
			if (kind.isInstance(item)) {
				result.add(kind.cast(item));
			}
		}
		return result;
	}

	public synchronized Object getClientLibrary(Class<?> libraryClass) {
		Object library = libraries.get(libraryClass);
		if (library == null && factories.containsKey(libraryClass)) {
			library = factories.get(libraryClass).createClientLibrary(this);
			libraries.put(libraryClass, library);
		}
		return library;
	}

	public Object getServiceInterface(Class<?> serviceInterface) {
		return services.get(serviceInterface);
	}

	public ITeamRepository teamRepository() {
		return this;
	}

	public IItemManager itemManager() {
		return itemManager;
	}

	public UUID getId() {
		return id;
	}

	public String getRepositoryURI() {
		return uri;
	}

	public boolean loggedIn() {
		return loggedIn;
	}

	/**
	 * Unlike the platform, which authenticates against the server, this only requires that
	 * setLoggedInContributor was called, then marks the repository logged in; the monitor is
	 * ignored.
	 */
	public void login(IProgressMonitor monitor) throws TeamRepositoryException {
		if (contributor == null) {
			throw new TeamRepositoryException("No user to log in to " + uri); //$NON-NLS-1$
		}
		loggedIn = true;
	}

	public IContributor loggedInContributor() {
		return loggedIn ? contributor : null;
	}

	@Override
	public String toString() {
		return uri;
	}
}
