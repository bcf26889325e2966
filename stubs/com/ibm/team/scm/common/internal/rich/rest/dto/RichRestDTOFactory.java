// Stand-in for the host platform: only what this plug-in calls.
package com.ibm.team.scm.common.internal.rich.rest.dto;

import com.ibm.team.repository.common.transport.Dtos;

public interface RichRestDTOFactory {

	RichRestDTOFactory eINSTANCE = Dtos.factory(RichRestDTOFactory.class);

	ScmWorkspace createScmWorkspace();

	ScmHandle createScmHandle();
}
