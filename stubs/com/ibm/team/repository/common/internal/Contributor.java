// Stand-in for the host platform: a full contributor item.
package com.ibm.team.repository.common.internal;

import com.ibm.team.repository.common.IContributor;
import com.ibm.team.repository.common.UUID;
import com.ibm.team.repository.common.model.Handles;

public class Contributor extends Handles.Contributor implements IContributor {

	private final String name;
	private final String emailAddress;
	private final String userId;

	public Contributor(String userId, String name, String emailAddress) {
		super(ITEM_TYPE, UUID.generate(), UUID.generate(), null);
		this.userId = userId;
		this.name = name;
		this.emailAddress = emailAddress;
	}

	public String getName() {
		return name;
	}

	public String getEmailAddress() {
		return emailAddress;
	}

	public String getUserId() {
		return userId;
	}
}
