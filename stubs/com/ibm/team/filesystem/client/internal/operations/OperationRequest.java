// Stand-in for the host platform: a request of a file system operation.
package com.ibm.team.filesystem.client.internal.operations;

import com.ibm.team.filesystem.client.internal.utils.ConfigurationFacade;
import com.ibm.team.repository.common.IAuditable;
import com.ibm.team.repository.common.TeamRepositoryException;

import java.util.Collection;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;

public abstract class OperationRequest {

	/** The workspace configurations the request changes. */
	public abstract Collection<ConfigurationFacade> getAffectedConfigurations(List<IAuditable> determinants, IProgressMonitor monitor) throws TeamRepositoryException;
}
