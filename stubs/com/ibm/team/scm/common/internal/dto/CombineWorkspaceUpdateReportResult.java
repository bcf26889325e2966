// Stand-in for the host platform: the change set a combine made and the workspace update it asks for.
package com.ibm.team.scm.common.internal.dto;

import com.ibm.team.scm.common.IChangeSetHandle;
import com.ibm.team.scm.common.IComponentHandle;

import java.util.List;

public class CombineWorkspaceUpdateReportResult {

	/** A workspace update of one component: the change sets that enter its history and those that leave it. */
	public static class Report {
		public final IComponentHandle component;
		public final List<IChangeSetHandle> added;
		public final List<IChangeSetHandle> removed;

		public Report(IComponentHandle component, List<IChangeSetHandle> added, List<IChangeSetHandle> removed) {
			this.component = component;
			this.added = added;
			this.removed = removed;
		}
	}

	private final IChangeSetHandle newChangeSet;
	private final Report report;

	public CombineWorkspaceUpdateReportResult(IChangeSetHandle newChangeSet, Report report) {
		this.newChangeSet = newChangeSet;
		this.report = report;
	}

	public IChangeSetHandle getNewChangeSet() {
		return newChangeSet;
	}

	public Report getReport() {
		return report;
	}
}
