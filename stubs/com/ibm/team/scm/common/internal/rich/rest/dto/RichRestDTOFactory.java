// Stand-in for the host platform: only what this plug-in calls.
package com.ibm.team.scm.common.internal.rich.rest.dto;

public interface RichRestDTOFactory {

	RichRestDTOFactory eINSTANCE = null;

	ScmWorkspace createScmWorkspace();

	ScmHandle createScmHandle();
}
