// Stand-in for the host platform: only what this plug-in calls.
package com.ibm.team.filesystem.client.internal.utils;

import com.ibm.team.scm.client.IWorkspaceConnection;
import com.ibm.team.scm.common.IComponentHandle;
import com.ibm.team.scm.common.IContextHandle;

public class ConfigurationDescriptor {

	public ConfigurationDescriptor(IWorkspaceConnection workspace, IComponentHandle component) {
	}

	public String uri;

	public IContextHandle connectionHandle;

	public IComponentHandle componentHandle;
}
