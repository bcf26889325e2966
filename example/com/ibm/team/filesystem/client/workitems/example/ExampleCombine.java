package com.ibm.team.filesystem.client.workitems.example;

import com.ibm.team.filesystem.client.operations.OutOfSyncDilemmaHandler;
import com.ibm.team.filesystem.client.workitems.IFileSystemWorkItemManager;
import com.ibm.team.filesystem.client.workitems.IWorkItemOperationFactory;
import com.ibm.team.filesystem.client.workitems.internal.FileSystemWorkItemRestClient;
import com.ibm.team.filesystem.client.workitems.internal.LocateChangeSetsUtil;
import com.ibm.team.filesystem.client.workitems.operations.CombineChangeSetsDilemmaHandler;
import com.ibm.team.filesystem.client.workitems.operations.ICombineChangeSetsOperation;
import com.ibm.team.filesystem.client.workitems.rest.parameters.ParmsWorkItem;
import com.ibm.team.filesystem.client.workitems.rest.parameters.ParmsWorkItemHierarchy;
import com.ibm.team.filesystem.common.workitems.internal.hierarchy.WorkItemHierarchyNodeDTO;
import com.ibm.team.links.common.internal.ItemReference;
import com.ibm.team.links.common.internal.Link;
import com.ibm.team.scm.common.IChangeSetHandle;
import com.ibm.team.scm.common.internal.ChangeSet;
import com.ibm.team.workitem.common.model.IWorkItemHandle;

import java.util.Arrays;

/** J9 and J7: reads the work item hierarchy through the REST client, then combines two change sets. */
final class ExampleCombine {

	private ExampleCombine() {
	}

	static void run(Example host) throws Exception {
		// Two new change sets of the workspace, linked to work item 1 and to its child work item 2.
		ChangeSet speed = host.repo.addItem(new ChangeSet(host.component, host.user, "Speed up the parser")); //$NON-NLS-1$
		ChangeSet test = host.repo.addItem(new ChangeSet(host.component, host.user, "Test the faster parser")); //$NON-NLS-1$
		host.workspace.component(host.component).history.addAll(Arrays.asList(speed, test));
		host.repo.addItem(new Link(LocateChangeSetsUtil.PARENT_WORKITEM_LINKTYPE_ID, new ItemReference(host.workItem2), new ItemReference(host.workItem1)));
		IFileSystemWorkItemManager manager = (IFileSystemWorkItemManager) host.repo.getClientLibrary(IFileSystemWorkItemManager.class);
		manager.createLink(host.workspace, speed, new IWorkItemHandle[] { host.workItem1 }, null);
		manager.createLink(host.workspace, test, new IWorkItemHandle[] { host.workItem2 }, null);

		ParmsWorkItemHierarchy parms = new ParmsWorkItemHierarchy();
		parms.repositoryUrl = host.repo.getRepositoryURI();
		parms.searchDepth = 1;
		parms.workItems = new ParmsWorkItem[] { new ParmsWorkItem(host.workItem1.getItemId().getUuidValue(), parms.repositoryUrl) };
		WorkItemHierarchyNodeDTO node = new FileSystemWorkItemRestClient().getWorkItemHierarchy(parms, null).getChildren().get(0);
		Example.print("J9 work item " + node.getWorkItem().getId() + " has change sets, child work items", //$NON-NLS-1$
				node.getChangeSets().size() + ", " + node.getChildren().size()); //$NON-NLS-1$

		ICombineChangeSetsOperation combine = IWorkItemOperationFactory.instance.getCombineChangeSetsOperation(new CombineChangeSetsDilemmaHandler() {
			// The example loads no sandboxes, so no share can be out of sync.
			@Override
			public OutOfSyncDilemmaHandler getOutOfSyncDilemmaHandler() {
				return new OutOfSyncDilemmaHandler() {
					@Override
					public boolean willIgnoreAllSharesOutOfSync() {
						return true;
					}
				};
			}
		});
		combine.combineInWorkspace(host.connect(host.workspace), host.component, Arrays.asList((IChangeSetHandle) speed, test), host.workItem1, true, false, "Speed up and test the parser"); //$NON-NLS-1$
		combine.run(null);
		IChangeSetHandle combined = combine.getCombinedChangeSet();
		Example.print("J7 combined change set is in the workspace, links to work items", //$NON-NLS-1$
				host.workspace.component(host.component).history.contains(combined) + ", " + host.linksOf(combined).size()); //$NON-NLS-1$
	}
}
