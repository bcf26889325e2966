package com.ibm.team.filesystem.client.workitems.example;

import com.ibm.team.filesystem.client.ILocalChange;
import com.ibm.team.filesystem.client.internal.Share;
import com.ibm.team.filesystem.client.internal.SharingManager;
import com.ibm.team.filesystem.client.rest.parameters.ParmsCheckInChanges;
import com.ibm.team.filesystem.client.rest.parameters.ParmsCheckInShareablesRequest;
import com.ibm.team.filesystem.client.workitems.IWorkItemOperationFactory;
import com.ibm.team.filesystem.client.workitems.internal.CommitUtil;
import com.ibm.team.filesystem.client.workitems.internal.FileSystemWorkItemRestClient;
import com.ibm.team.filesystem.client.workitems.operations.ICheckinAndDeliverOperation;
import com.ibm.team.filesystem.client.workitems.rest.parameters.ParmsPostChangeSetWorkItem;
import com.ibm.team.scm.client.IWorkspaceConnection;
import com.ibm.team.scm.common.IChangeSetHandle;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Stream;

import org.eclipse.core.runtime.Path;

/** J15 and J6: check in a file of a sandbox, then check in another one and deliver it. */
final class ExampleCheckin {

	static void run(Example host) throws Exception {
		java.nio.file.Path root = Files.createTempDirectory("example-sandbox"); //$NON-NLS-1$
		IWorkspaceConnection workspace = host.connect(host.workspace);
		Share share = SharingManager.getInstance().getSandbox(new Path(root.toString())).share("parser", workspace, host.component); //$NON-NLS-1$
		Files.write(root.resolve("parser/Parser.java"), "class Parser {}\n".getBytes()); //$NON-NLS-1$ //$NON-NLS-2$

		ParmsCheckInShareablesRequest request = new ParmsCheckInShareablesRequest();
		request.sandboxPath = root.toString();
		request.resourcesToCheckIn = new String[] { "parser/Parser.java" }; //$NON-NLS-1$
		request.newChangeSetComment = "Add the parser"; //$NON-NLS-1$
		ParmsCheckInChanges parms = new ParmsCheckInChanges();
		parms.paths = new ParmsCheckInShareablesRequest[] { request };
		List<String> committed = CommitUtil.checkInChanges(parms, null).getChangeSetsCommitted();
		Example.print("J15 change sets checked in by path", committed.size()); //$NON-NLS-1$
		// The host's work item advisor delivers only change sets linked to a work item.
		ParmsPostChangeSetWorkItem link = host.linkParms(host.changeSet1, host.workItem2);
		link.changeSetId = committed.get(0);
		new FileSystemWorkItemRestClient().postAddWorkItem(link, null);

		Files.write(root.resolve("parser/Lexer.java"), "class Lexer {}\n".getBytes()); //$NON-NLS-1$ //$NON-NLS-2$
		share.sync();
		IWorkspaceConnection stream = host.connect(host.stream);
		ICheckinAndDeliverOperation op = IWorkItemOperationFactory.instance.getCheckinAndDeliverOperation(null);
		op.add(workspace, stream, workspace.compareTo(stream, 1, Collections.EMPTY_LIST, null), host.component, new ArrayList<ILocalChange>(share.getPendingChanges()));
		op.changeSetLinkage(host.workItem2, "Add the lexer"); //$NON-NLS-1$
		op.run(null);
		List<IChangeSetHandle> history = host.workspace.component(host.component).history;
		IChangeSetHandle checkedIn = history.get(history.size() - 1);
		Example.print("J6 work item links of the checked-in change set", host.linksOf(checkedIn).size()); //$NON-NLS-1$
		Example.print("J6 stream holds the checked-in change set", host.stream.component(host.component).history.contains(checkedIn)); //$NON-NLS-1$
		try (Stream<java.nio.file.Path> files = Files.walk(root)) {
			files.sorted(Comparator.reverseOrder()).forEach(file -> file.toFile().delete());
		}
	}
}
