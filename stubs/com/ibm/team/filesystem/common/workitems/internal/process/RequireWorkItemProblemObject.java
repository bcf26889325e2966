// Stand-in for the host platform: the problem a work item advisor reports about a change set, and its XML.
package com.ibm.team.filesystem.common.workitems.internal.process;

import com.ibm.team.process.common.IProjectAreaHandle;
import com.ibm.team.repository.common.IItemHandle;
import com.ibm.team.repository.common.UUID;
import com.ibm.team.scm.common.IChangeSetHandle;
import com.ibm.team.scm.common.IWorkspaceHandle;
import com.ibm.team.workitem.common.model.IWorkItemHandle;

import java.util.List;

public class RequireWorkItemProblemObject {

	private final UUID repositoryId;
	private final IWorkspaceHandle sourceWorkspace;
	private final IChangeSetHandle changeSet;
	private final List<IWorkItemHandle> workItems;
	private final IProjectAreaHandle projectArea;
	private final String requiredCheckoutXml;
	private final boolean[] flags;

	public RequireWorkItemProblemObject(UUID repositoryId, IWorkspaceHandle sourceWorkspace, IChangeSetHandle changeSet, List<IWorkItemHandle> workItems, IProjectAreaHandle projectArea, String requiredCheckoutXml, boolean checkTarget, boolean checkOwners, boolean wantsWorkItem, boolean wantsComment) {
		this.repositoryId = repositoryId;
		this.sourceWorkspace = sourceWorkspace;
		this.changeSet = changeSet;
		this.workItems = workItems;
		this.projectArea = projectArea;
		this.requiredCheckoutXml = requiredCheckoutXml;
		this.flags = new boolean[] { checkTarget, checkOwners, wantsWorkItem, wantsComment };
	}

	/** The XML form that the client's AdvisorUtil.inflate reads back. */
	public String toXml() {
		StringBuilder xml = new StringBuilder("<problem repository-uuid=\"").append(repositoryId.getUuidValue()) //$NON-NLS-1$
				.append(attribute("projectarea-uuid", projectArea)).append(attribute("source-workspace-uuid", sourceWorkspace)).append(attribute("changeset-uuid", changeSet)) //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				.append("\" requires=\"").append(requiredCheckoutXml == null ? "" : requiredCheckoutXml.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;")) //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$
				.append("\" need-target=\"").append(flags[0]).append("\" need-owner=\"").append(flags[1]) //$NON-NLS-1$ //$NON-NLS-2$
				.append("\" wants-workitem=\"").append(flags[2]).append("\" wants-comment=\"").append(flags[3]).append("\">"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		for (IWorkItemHandle workItem : workItems) {
			xml.append("<workitem workitem-uuid=\"").append(workItem.getItemId().getUuidValue()).append("\"/>"); //$NON-NLS-1$ //$NON-NLS-2$
		}
		return xml.append("</problem>").toString(); //$NON-NLS-1$
	}

	private static String attribute(String name, IItemHandle item) {
		return item == null ? "" : "\" " + name + "=\"" + item.getItemId().getUuidValue(); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}

	public UUID getRepositoryId() {
		return repositoryId;
	}

	public IWorkspaceHandle getSourceWorkspace() {
		return sourceWorkspace;
	}

	public IChangeSetHandle getChangeSet() {
		return changeSet;
	}

	public List<IWorkItemHandle> getWorkItems() {
		return workItems;
	}

	public IProjectAreaHandle getProjectArea() {
		return projectArea;
	}

	/** The flags in constructor order: check target, check owners, wants work item, wants comment. */
	public boolean[] getFlags() {
		return flags.clone();
	}
}
