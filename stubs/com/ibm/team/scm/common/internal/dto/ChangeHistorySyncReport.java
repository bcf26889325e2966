// Stand-in for the host platform: what a source workspace has that its target lacks, and the other way round.
package com.ibm.team.scm.common.internal.dto;

import com.ibm.team.scm.common.IChangeSetHandle;
import com.ibm.team.scm.common.dto.IChangeHistorySyncReport;
import com.ibm.team.scm.common.internal.Workspace;

import java.util.ArrayList;
import java.util.List;

public class ChangeHistorySyncReport implements IChangeHistorySyncReport {

	public final Workspace source;
	public final Workspace target;
	private final List<IChangeSetHandle> outgoing;
	private final List<IChangeSetHandle> incoming;

	public ChangeHistorySyncReport(Workspace source, Workspace target) {
		this.source = source;
		this.target = target;
		this.outgoing = missing(source, target);
		this.incoming = missing(target, source);
	}

	/** The change sets in the histories of from that are in no history of to. */
	private static List<IChangeSetHandle> missing(Workspace from, Workspace to) {
		List<IChangeSetHandle> result = new ArrayList<IChangeSetHandle>();
		for (Workspace.ComponentState state : from.getComponents().values()) {
			for (IChangeSetHandle changeSet : state.history) {
				if (to.getComponents().values().stream().noneMatch(s -> s.history.contains(changeSet))) {
					result.add(changeSet);
				}
			}
		}
		return result;
	}

	public List<IChangeSetHandle> outgoingChangeSets() {
		return outgoing;
	}

	public List<IChangeSetHandle> incomingChangeSets() {
		return incoming;
	}
}
