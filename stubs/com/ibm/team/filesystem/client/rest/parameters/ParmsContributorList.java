// Stand-in for the host platform: REST parameters naming contributors of a repository.
package com.ibm.team.filesystem.client.rest.parameters;

import com.ibm.team.filesystem.client.internal.rest.CommonUtil;
import com.ibm.team.filesystem.client.internal.rest.IValidatingParameterWrapper;
import com.ibm.team.filesystem.client.internal.rest.ParmValidation;
import com.ibm.team.repository.client.ITeamRepository;
import com.ibm.team.repository.common.TeamRepositoryException;

public class ParmsContributorList implements IValidatingParameterWrapper {

	public String repositoryUrl;

	public String[] contributorItemIds;

	public void validate(String requestName, Object... path) {
		ParmValidation.requiredValue(repositoryUrl, requestName, path, "repositoryUrl"); //$NON-NLS-1$
		ParmValidation.requiredValue(contributorItemIds, requestName, path, "contributorItemIds"); //$NON-NLS-1$
	}

	public ITeamRepository getTeamRepository() throws TeamRepositoryException {
		return CommonUtil.getTeamRepository(repositoryUrl);
	}
}
