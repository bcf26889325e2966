// Stand-in for the host platform: names a component of a workspace in a repository.
package com.ibm.team.filesystem.client.internal.utils;

import com.ibm.team.scm.client.IWorkspaceConnection;
import com.ibm.team.scm.common.IComponentHandle;
import com.ibm.team.scm.common.IContextHandle;

import java.util.Objects;

public class ConfigurationDescriptor {

	public String uri;
	public IContextHandle connectionHandle;
	public IComponentHandle componentHandle;

	public ConfigurationDescriptor(IWorkspaceConnection workspace, IComponentHandle component) {
		this.uri = workspace.teamRepository().getRepositoryURI();
		this.connectionHandle = workspace.getContextHandle();
		this.componentHandle = component;
	}

	@Override
	public boolean equals(Object other) {
		if (!(other instanceof ConfigurationDescriptor)) {
			return false;
		}
		ConfigurationDescriptor that = (ConfigurationDescriptor) other;
		return Objects.equals(uri, that.uri) && Objects.equals(connectionHandle, that.connectionHandle) && Objects.equals(componentHandle, that.componentHandle);
	}

	@Override
	public int hashCode() {
		return Objects.hash(uri, connectionHandle, componentHandle);
	}
}
