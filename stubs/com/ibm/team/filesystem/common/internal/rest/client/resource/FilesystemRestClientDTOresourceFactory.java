// Stand-in for the host platform: only what this plug-in calls.
package com.ibm.team.filesystem.common.internal.rest.client.resource;

import com.ibm.team.repository.common.transport.Dtos;

public interface FilesystemRestClientDTOresourceFactory {

	FilesystemRestClientDTOresourceFactory eINSTANCE = Dtos.factory(FilesystemRestClientDTOresourceFactory.class);

	EncodingErrorDTO createEncodingErrorDTO();

	LineDelimiterErrorDTO createLineDelimiterErrorDTO();
}
