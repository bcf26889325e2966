// Stand-in for the host platform: a full baseline set item, the baselines taken of a workspace.
package com.ibm.team.scm.common.internal;

import com.ibm.team.repository.common.IContributorHandle;
import com.ibm.team.repository.common.UUID;
import com.ibm.team.repository.common.model.Handles;
import com.ibm.team.repository.common.model.ItemHandle;
import com.ibm.team.scm.common.IBaselineHandle;
import com.ibm.team.scm.common.IBaselineSet;
import com.ibm.team.scm.common.IWorkspaceHandle;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class BaselineSet extends ItemHandle implements IBaselineSet {

	private final String name;
	private final String comment;
	private final IWorkspaceHandle owner;
	private final IContributorHandle creator;
	private final Date creationDate = new Date();
	public final List<IBaselineHandle> baselines = new ArrayList<IBaselineHandle>();

	public BaselineSet(String name, String comment, IWorkspaceHandle owner, IContributorHandle creator) {
		super(Handles.BASELINE_SET, UUID.generate(), UUID.generate(), null);
		this.name = name;
		this.comment = comment;
		this.owner = owner;
		this.creator = creator;
	}

	public String getComment() {
		return comment;
	}

	public Date getCreationDate() {
		return creationDate;
	}

	public IContributorHandle getCreator() {
		return creator;
	}

	/** A baseline set is not changed after it is made. */
	public Date modified() {
		return creationDate;
	}

	public IContributorHandle getModifiedBy() {
		return creator;
	}

	public String getName() {
		return name;
	}

	public IWorkspaceHandle getOwner() {
		return owner;
	}

	public List<IBaselineHandle> getBaselines() {
		return baselines;
	}
}
