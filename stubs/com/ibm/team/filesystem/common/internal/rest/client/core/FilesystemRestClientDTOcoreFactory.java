// Stand-in for the host platform: only what this plug-in calls.
package com.ibm.team.filesystem.common.internal.rest.client.core;

import com.ibm.team.repository.common.transport.Dtos;

public interface FilesystemRestClientDTOcoreFactory {

	FilesystemRestClientDTOcoreFactory eINSTANCE = Dtos.factory(FilesystemRestClientDTOcoreFactory.class);

	ShareDTO createShareDTO();

	PathDTO createPathDTO();

	ConfigurationDescriptorDTO createConfigurationDescriptorDTO();

	ConnectionDescriptorDTO createConnectionDescriptorDTO();

	BaselineDTO createBaselineDTO();

	BaselineSetDTO createBaselineSetDTO();

	WorkspaceFlowEntryDTO createWorkspaceFlowEntryDTO();

	ShareableDTO createShareableDTO();

	SandboxDTO createSandboxDTO();

	ChangeSetDTO createChangeSetDTO();

	ContributorDTO createContributorDTO();

	ComponentDTO createComponentDTO();
}
