// Stand-in for the host platform: only what this plug-in calls.
package com.ibm.team.filesystem.common.internal.rest.client.resource;

public interface FilesystemRestClientDTOresourceFactory {

	FilesystemRestClientDTOresourceFactory eINSTANCE = null;

	EncodingErrorDTO createEncodingErrorDTO();

	LineDelimiterErrorDTO createLineDelimiterErrorDTO();
}
