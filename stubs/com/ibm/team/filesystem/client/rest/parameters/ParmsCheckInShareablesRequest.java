// Stand-in for the host platform: a request to check in files and folders of a sandbox, by their paths below its root.
package com.ibm.team.filesystem.client.rest.parameters;

import com.ibm.team.filesystem.client.internal.rest.CommonUtil;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.scm.common.IChangeSetHandle;

public class ParmsCheckInShareablesRequest {

	public String sandboxPath;

	public String[] resourcesToCheckIn;

	/** The change set to add the changes to, or null for a new one. */
	public String changeSetItemId;

	public String newChangeSetComment;

	/** The change set is found in the repository of the shares the files belong to. */
	public IChangeSetHandle getChangeSetHandle() throws TeamRepositoryException {
		return changeSetItemId == null ? null : CommonUtil.createChangeSetHandle(null, changeSetItemId);
	}
}
