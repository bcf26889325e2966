// Stand-in for the host platform: a full baseline item of a component.
package com.ibm.team.scm.common.internal;

import com.ibm.team.repository.common.IContributorHandle;
import com.ibm.team.repository.common.UUID;
import com.ibm.team.repository.common.model.Handles;
import com.ibm.team.scm.common.IBaseline;
import com.ibm.team.scm.common.IComponentHandle;

import java.util.Date;

public class Baseline extends Handles.Baseline implements IBaseline {

	private final int id;
	private final String name;
	private final String comment;
	private final IComponentHandle component;
	private final IContributorHandle creator;
	private final Date creationDate = new Date();
	private IContributorHandle modifiedBy;
	private Date modified = creationDate;

	public Baseline(int id, String name, String comment, IComponentHandle component, IContributorHandle creator) {
		super(Handles.BASELINE, UUID.generate(), UUID.generate(), null);
		this.id = id;
		this.name = name;
		this.comment = comment;
		this.component = component;
		this.creator = creator;
		this.modifiedBy = creator;
	}

	/** The contributor changed the baseline now. */
	public void modify(IContributorHandle contributor) {
		modifiedBy = contributor;
		modified = new Date();
		newState();
	}

	public IContributorHandle getCreator() {
		return creator;
	}

	public IContributorHandle getModifiedBy() {
		return modifiedBy;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getComment() {
		return comment;
	}

	public IComponentHandle getComponent() {
		return component;
	}

	public Date getCreationDate() {
		return creationDate;
	}

	public Date modified() {
		return modified;
	}
}
