// Stand-in for the host platform: applies workspace update reports to the workspace's change histories.
package com.ibm.team.filesystem.client.internal.operations;

import com.ibm.team.filesystem.client.FileSystemException;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.scm.client.IWorkspaceConnection;
import com.ibm.team.scm.common.internal.Workspace;
import com.ibm.team.scm.common.internal.dto.CombineWorkspaceUpdateReportResult.Report;

import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;

public class UpdateOperation extends FileSystemOperation {

	private final IWorkspaceConnection workspace;
	private final List<?> reports;

	public UpdateOperation(IWorkspaceConnection workspace, List<?> reports, int flags, Object a, Object b) {
		super(null);
		this.workspace = workspace;
		this.reports = reports;
	}

	/**
	 * Each report's change sets leave and enter the history of its component; one that leaves is
	 * no longer current. The files of the shares stay as they are: the reports move changes from
	 * change set to change set and change no content.
	 */
	protected void execute(IProgressMonitor monitor) throws FileSystemException, TeamRepositoryException {
		Workspace ws = (Workspace) workspace.getResolvedWorkspace();
		for (Object each : reports) {
			Report report = (Report) each;
			Workspace.ComponentState state = ws.component(report.component);
			state.history.removeAll(report.removed);
			state.history.addAll(report.added);
			if (report.removed.contains(state.current)) {
				state.current = null;
			}
		}
		ws.touch();
	}
}
