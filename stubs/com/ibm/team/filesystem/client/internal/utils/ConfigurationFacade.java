// Stand-in for the host platform: one component of one workspace; equal when both are the same.
package com.ibm.team.filesystem.client.internal.utils;

import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.scm.client.IWorkspaceConnection;
import com.ibm.team.scm.common.IComponentHandle;

import java.util.Objects;

import org.eclipse.core.runtime.IProgressMonitor;

public class ConfigurationFacade {

	private final IWorkspaceConnection workspace;
	private final IComponentHandle component;

	public ConfigurationFacade(IWorkspaceConnection workspace, IComponentHandle component) {
		this.workspace = workspace;
		this.component = component;
	}

	public IWorkspaceConnection getConnection(IProgressMonitor monitor) throws TeamRepositoryException {
		return workspace;
	}

	public IComponentHandle getComponentHandle() {
		return component;
	}

	@Override
	public boolean equals(Object other) {
		return other instanceof ConfigurationFacade && workspace.equals(((ConfigurationFacade) other).workspace) && Objects.equals(component, ((ConfigurationFacade) other).component);
	}

	@Override
	public int hashCode() {
		return Objects.hash(workspace, component);
	}
}
