// Stand-in for the host platform's work item model: a typed string identifier.
package com.ibm.team.workitem.common.model;

public class Identifier<T> {

	private final String id;

	public Identifier(String id) {
		this.id = id;
	}

	public String getStringIdentifier() {
		return id;
	}
}
