/*
 * Builds a repository at a given URI, seeds it with one logged-in user, a project area, a
 * component, a stream, a workspace whose component history holds two change sets, and two work
 * items, then registers the plug-in's client libraries, change set adapters and a deliver advisor.
 * The tests call start once per fresh repository URI and read or change the public seed fields
 * directly. linksOf, connect and linkParms are shared helpers for counting links, opening
 * workspace connections and filling link REST parameters. main adds one link through the REST
 * client and one through the adapter, then removes each and prints the link counts.
 */
package com.ibm.team.filesystem.client.workitems.example;

import com.ibm.team.filesystem.client.workitems.ICodeReviewClient;
import com.ibm.team.filesystem.client.workitems.IFileSystemWorkItemManager;
import com.ibm.team.filesystem.client.workitems.internal.AdapterFactory;
import com.ibm.team.filesystem.client.workitems.internal.CodeReviewClientLibraryFactory;
import com.ibm.team.filesystem.client.workitems.internal.FileSystemWorkItemClientLibraryFactory;
import com.ibm.team.filesystem.client.workitems.internal.FileSystemWorkItemRestClient;
import com.ibm.team.filesystem.client.workitems.internal.advisors.RequireWorkItemAdvisor;
import com.ibm.team.filesystem.client.workitems.operations.DefaultWorkItemsLinksRemover;
import com.ibm.team.filesystem.client.workitems.rest.parameters.ParmsPostChangeSetWorkItem;
import com.ibm.team.links.common.ILink;
import com.ibm.team.process.internal.common.ProjectArea;
import com.ibm.team.repository.client.internal.TeamRepository;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.common.internal.Contributor;
import com.ibm.team.scm.client.IWorkspaceConnection;
import com.ibm.team.scm.client.SCMPlatform;
import com.ibm.team.scm.common.IChangeSetHandle;
import com.ibm.team.scm.common.internal.ChangeSet;
import com.ibm.team.scm.common.internal.Component;
import com.ibm.team.scm.common.internal.Workspace;
import com.ibm.team.scm.common.links.ChangeSetLinks;
import com.ibm.team.scm.common.links.IComponentLinkCreator;
import com.ibm.team.scm.common.providers.ProviderFactory;
import com.ibm.team.workitem.common.internal.model.WorkItem;

import java.util.Arrays;
import java.util.List;

import org.eclipse.core.internal.runtime.AdapterManager;
import org.eclipse.core.runtime.IAdapterFactory;

/**
 * Does what the host platform does with this plug-in: {@link #start(String)} creates a repository
 * with a little seed data and registers the plug-in's factories and advisors; {@link #main(String[])}
 * then calls the plug-in and prints one line per result.
 */
public final class Example {

	/** The operation id of a deliver, under which the host's process configuration runs advisors. */
	public static final String DELIVER = "com.ibm.team.scm.client.deliver"; //$NON-NLS-1$
	/**
	 * Link type id that linksOf filters on and that main passes to the adapter; the tests also
	 * store Link items of this type directly.
	 */
	public static final String CHANGE_SET_LINK = "com.ibm.team.filesystem.workitems.change_set"; //$NON-NLS-1$

	/**
	 * One shared instance for the whole JVM; start unregisters it before registering it again, so
	 * repeated start calls, one per test, do not stack registrations of the same factory.
	 */
	private static final IAdapterFactory ADAPTERS = new AdapterFactory();

	/**
	 * Seed items, each the object returned by repo.addItem, so tests can read and change the
	 * stored state through these fields.
	 */
	public final TeamRepository repo;
	public final Contributor user;
	public final ProjectArea projectArea;
	public final Component component;
	public final Workspace workspace;
	public final Workspace stream;
	public final ChangeSet changeSet1;
	public final ChangeSet changeSet2;
	public final WorkItem workItem1;
	public final WorkItem workItem2;

	/**
	 * Order matters: the user must exist before the workspaces and change sets that take it as
	 * owner or author, and the component state is filled after both change sets exist.
	 */
	private Example(String uri) {
		repo = new TeamRepository(uri);
		user = repo.addItem(new Contributor("alice", "Alice Example", "alice@example.org")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		repo.setLoggedInContributor(user);
		projectArea = repo.addItem(new ProjectArea("Example Project")); //$NON-NLS-1$
		component = repo.addItem(new Component("example-component")); //$NON-NLS-1$
		// The final true marks the stream, which the code review test reads back through isStream;
		// the workspace below passes false.
		stream = repo.addItem(new Workspace("Example Stream", "the team's stream", user, true)); //$NON-NLS-1$ //$NON-NLS-2$
		workspace = repo.addItem(new Workspace("Alice's Workspace", "delivers to the stream", user, false)); //$NON-NLS-1$ //$NON-NLS-2$
		stream.projectArea = projectArea;
		workspace.projectArea = projectArea;
		// The stream gets the component with an empty history, while the workspace's state below
		// gets both change sets, so a deliver has something to move.
		stream.component(component);
		changeSet1 = repo.addItem(new ChangeSet(component, user, "Fix the parser")); //$NON-NLS-1$
		// Only changeSet1 is made inactive; changeSet2 stays active and becomes the workspace's
		// current change set.
		changeSet1.setActive(false);
		changeSet2 = repo.addItem(new ChangeSet(component, user, "Document the parser")); //$NON-NLS-1$
		Workspace.ComponentState state = workspace.component(component);
		// Tests rely on these two entries taking history positions 0 and 1, so the first new
		// check-in lands at index 2.
		state.history.addAll(Arrays.asList(changeSet1, changeSet2));
		state.current = changeSet2;
		// The numbers 1 and 2 are the work item ids the tests see, for example
		// node.getWorkItem().getId() == 1 and the itemName URI ending in the number.
		workItem1 = repo.addItem(new WorkItem(1, "The parser fails on empty input", projectArea, "defect")); //$NON-NLS-1$ //$NON-NLS-2$
		workItem2 = repo.addItem(new WorkItem(2, "Describe the parser", projectArea, "task")); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * The host's part: a repository at the given URI with its seed data, the plug-in's client
	 * libraries, adapters and advisors registered, and the user logged in.
	 */
	public static Example start(String uri) throws TeamRepositoryException {
		// Client libraries, adapters and the advisor are all in place before login, the last step.
		Example host = new Example(uri);
		host.repo.registerClientLibrary(IFileSystemWorkItemManager.class, new FileSystemWorkItemClientLibraryFactory());
		host.repo.registerClientLibrary(ICodeReviewClient.class, new CodeReviewClientLibraryFactory());
		AdapterManager.getDefault().unregisterAdapters(ADAPTERS);
		AdapterManager.getDefault().registerAdapters(ADAPTERS, IChangeSetHandle.class);
		host.repo.addAdvisor(DELIVER, new RequireWorkItemAdvisor());
		host.repo.login(null);
		return host;
	}

	/** The change set's links of the plug-in's link type. */
	public List<ILink> linksOf(IChangeSetHandle changeSet) throws TeamRepositoryException {
		// Uses the repository's ProviderFactory client library and keeps only links of
		// CHANGE_SET_LINK; the tests compare the size of the returned list.
		return ChangeSetLinks.findLinks((ProviderFactory) repo.getClientLibrary(ProviderFactory.class), changeSet, new String[] { CHANGE_SET_LINK }, null);
	}

	public IWorkspaceConnection connect(Workspace ws) throws TeamRepositoryException {
		// Each call asks the SCM workspace manager for a connection to the given workspace or
		// stream.
		return SCMPlatform.getWorkspaceManager(repo).getWorkspaceConnection(ws, null);
	}

	/**
	 * Fills only the repository URL and the two item UUIDs; callers add workspaceId or
	 * wiRepositoryUrl when they need them.
	 */
	public ParmsPostChangeSetWorkItem linkParms(ChangeSet changeSet, WorkItem workItem) {
		ParmsPostChangeSetWorkItem parms = new ParmsPostChangeSetWorkItem();
		parms.repositoryUrl = repo.getRepositoryURI();
		parms.changeSetId = changeSet.getItemId().getUuidValue();
		parms.workItemItemId = workItem.getItemId().getUuidValue();
		return parms;
	}

	public static void main(String[] args) throws Exception {
		Example host = start("repo://example/ccm"); //$NON-NLS-1$
		FileSystemWorkItemRestClient rest = new FileSystemWorkItemRestClient();

		// Link change sets to work items through the REST client and the adapter factory.
		ParmsPostChangeSetWorkItem parms = host.linkParms(host.changeSet1, host.workItem1);
		// The add call carries the workspace id; the later removal sends fresh parameters without
		// it.
		parms.workspaceId = host.workspace.getItemId().getUuidValue();
		rest.postAddWorkItem(parms, null);
		print("Linked change set 1 to work item", host.linksOf(host.changeSet1).size()); //$NON-NLS-1$
		// Resolves through the factory that start registered for IChangeSetHandle.
		IComponentLinkCreator creator = (IComponentLinkCreator) AdapterManager.getDefault().getAdapter(host.changeSet2, IComponentLinkCreator.class);
		creator.create(CHANGE_SET_LINK, host.changeSet2, host.workItem2, null);
		print("Adapter linked change set 2 to work item", host.linksOf(host.changeSet2).size()); //$NON-NLS-1$

		// Remove them again.
		rest.postRemoveWorkItem(host.linkParms(host.changeSet1, host.workItem1), null);
		print("Links of change set 1 after postRemoveWorkItem", host.linksOf(host.changeSet1).size()); //$NON-NLS-1$
		// The cast makes Arrays.asList build a List<IChangeSetHandle>, the element type the
		// remover takes.
		new DefaultWorkItemsLinksRemover().removeWorkItemLinks(host.connect(host.workspace), Arrays.asList((IChangeSetHandle) host.changeSet2), null);
		print("Links of change set 2 after the links remover", host.linksOf(host.changeSet2).size()); //$NON-NLS-1$
	}

	private static void print(String what, Object result) {
		System.out.println(what + ": " + result); //$NON-NLS-1$
	}
}
