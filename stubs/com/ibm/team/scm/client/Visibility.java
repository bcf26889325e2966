// Stand-in for the host platform: who may see an item.
package com.ibm.team.scm.client;

public class Visibility {

	private final VisibilityEnum visibility;

	public Visibility(VisibilityEnum visibility) {
		this.visibility = visibility;
	}

	public VisibilityEnum getVisibility() {
		return visibility;
	}
}
