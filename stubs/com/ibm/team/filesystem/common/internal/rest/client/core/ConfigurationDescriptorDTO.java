// Stand-in for the host platform: only what this plug-in calls.
package com.ibm.team.filesystem.common.internal.rest.client.core;

public interface ConfigurationDescriptorDTO {

	void setConnection(ConnectionDescriptorDTO connection);

	void setComponentItemId(String id);

	ConnectionDescriptorDTO getConnection();
}
