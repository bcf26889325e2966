// Stand-in for the host platform: a full component item.
package com.ibm.team.scm.common.internal;

import com.ibm.team.repository.common.UUID;
import com.ibm.team.repository.common.model.Handles;
import com.ibm.team.scm.common.IComponent;

public class Component extends Handles.Component implements IComponent {

	private final String name;

	public Component(String name) {
		super(Handles.COMPONENT, UUID.generate(), UUID.generate(), null);
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
