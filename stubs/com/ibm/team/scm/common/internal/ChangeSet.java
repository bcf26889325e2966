// Stand-in for the host platform: a full change set item.
package com.ibm.team.scm.common.internal;

import com.ibm.team.repository.common.IContributorHandle;
import com.ibm.team.repository.common.UUID;
import com.ibm.team.repository.common.model.Handles;
import com.ibm.team.scm.common.IChangeSet;
import com.ibm.team.scm.common.IComponentHandle;
import com.ibm.team.scm.common.IVersionableHandle;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ChangeSet extends Handles.ChangeSet implements IChangeSet {

	private final IComponentHandle component;
	private final IContributorHandle author;
	private String comment;
	private Date lastChangeDate = new Date();
	private boolean active = true;
	/** The versionables this change set changes. */
	public final List<IVersionableHandle> changes = new ArrayList<IVersionableHandle>();

	public ChangeSet(IComponentHandle component, IContributorHandle author, String comment) {
		super(ITEM_TYPE, UUID.generate(), UUID.generate(), null);
		this.component = component;
		this.author = author;
		this.comment = comment;
	}

	public IComponentHandle getComponent() {
		return component;
	}

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
		lastChangeDate = new Date();
	}

	public IContributorHandle getAuthor() {
		return author;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
		lastChangeDate = new Date();
	}

	public Date getLastChangeDate() {
		return lastChangeDate;
	}
}
