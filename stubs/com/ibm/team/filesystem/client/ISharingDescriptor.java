// Stand-in for the host platform: only what this plug-in calls.
package com.ibm.team.filesystem.client;

import com.ibm.team.scm.common.IComponentHandle;
import com.ibm.team.scm.common.IContextHandle;
import com.ibm.team.scm.common.IVersionableHandle;

public interface ISharingDescriptor {

	IComponentHandle getComponent();

	String getComponentName();

	IVersionableHandle getRootVersionable();

	IContextHandle getConnectionHandle();

	String getConnectionName();

	String getRepositoryUri();
}
