// Stand-in for the host platform: a full workspace or stream item with its change history per component.
package com.ibm.team.scm.common.internal;

import com.ibm.team.process.common.IProjectAreaHandle;
import com.ibm.team.repository.common.IContributorHandle;
import com.ibm.team.repository.common.UUID;
import com.ibm.team.repository.common.model.Handles;
import com.ibm.team.scm.common.IChangeSetHandle;
import com.ibm.team.scm.common.IComponentHandle;
import com.ibm.team.scm.common.IVersionableHandle;
import com.ibm.team.scm.common.IWorkspace;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Workspace extends Handles.Workspace implements IWorkspace {

	/** What a workspace holds for one component. */
	public static class ComponentState {
		public final List<IChangeSetHandle> history = new ArrayList<IChangeSetHandle>();
		public final List<IChangeSetHandle> suspended = new ArrayList<IChangeSetHandle>();
		public final List<Object> conflicts = new ArrayList<Object>();
		public IChangeSetHandle current;
	}

	/** A lock that a contributor holds on a versionable of a component in a stream. */
	public record Lock(IComponentHandle component, IVersionableHandle versionable, IContributorHandle contributor) {}

	private final String name;
	private final String description;
	private final IContributorHandle owner;
	private final boolean stream;
	private Date modified = new Date();
	/** The project area whose process governs operations on this workspace or stream. */
	public IProjectAreaHandle projectArea;
	private final Map<IComponentHandle, ComponentState> components = new LinkedHashMap<IComponentHandle, ComponentState>();
	/** The locks held in this stream. */
	public final List<Lock> locks = new ArrayList<Lock>();
	/** The name patterns of files that are locked when changed, such as *.png. */
	public final List<String> exclusiveLockPatterns = new ArrayList<String>();

	public Workspace(String name, String description, IContributorHandle owner, boolean stream) {
		super(ITEM_TYPE, UUID.generate(), UUID.generate(), null);
		this.name = name;
		this.description = description;
		this.owner = owner;
		this.stream = stream;
	}

	/** The state of a component in this workspace, added when first asked for. */
	public ComponentState component(IComponentHandle component) {
		return components.computeIfAbsent(component, c -> new ComponentState());
	}

	public Map<IComponentHandle, ComponentState> getComponents() {
		return components;
	}

	/** Seeds a lock (the plug-in itself never locks). */
	public void lock(IComponentHandle component, IVersionableHandle versionable, IContributorHandle contributor) {
		locks.add(new Lock(component, versionable, contributor));
	}

	/** The component whose history or suspended list holds the change set, or null. */
	public IComponentHandle componentOf(IChangeSetHandle changeSet) {
		for (Map.Entry<IComponentHandle, ComponentState> entry : components.entrySet()) {
			if (entry.getValue().history.contains(changeSet) || entry.getValue().suspended.contains(changeSet)) {
				return entry.getKey();
			}
		}
		return null;
	}

	public void touch() {
		modified = new Date();
		newState();
	}

	public String getName() {
		return name;
	}

	public String getDescription() {
		return description;
	}

	public IContributorHandle getOwner() {
		return owner;
	}

	public Date modified() {
		return modified;
	}

	public boolean isStream() {
		return stream;
	}
}
