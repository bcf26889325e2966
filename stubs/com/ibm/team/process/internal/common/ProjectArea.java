// Stand-in for the host platform: a full project area item.
package com.ibm.team.process.internal.common;

import com.ibm.team.process.common.IProjectArea;
import com.ibm.team.repository.common.UUID;
import com.ibm.team.repository.common.model.Handles;

import java.util.HashSet;
import java.util.Set;

public class ProjectArea extends Handles.ProjectArea implements IProjectArea {

	private final String name;
	/** The work item types whose editor shows the code review presentation. */
	public final Set<String> codeReviewTypes = new HashSet<String>();
	/** The project area's default development line, or null. */
	public DevelopmentLine defaultDevelopmentLine;

	public ProjectArea(String name) {
		super(ITEM_TYPE, UUID.generate(), UUID.generate(), null);
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
