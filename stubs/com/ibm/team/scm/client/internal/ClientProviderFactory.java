// Stand-in for the host platform: only what this plug-in calls.
package com.ibm.team.scm.client.internal;

import com.ibm.team.repository.client.ITeamRepository;
import com.ibm.team.scm.common.providers.ProviderFactory;

public class ClientProviderFactory implements ProviderFactory {

	public ClientProviderFactory(ITeamRepository repo) {
	}

	public void setProcessProvider(ProcessClientProvider provider) {
		throw new UnsupportedOperationException("stand-in: not yet"); //$NON-NLS-1$
	}

	public ProviderFactory.ScmProvider getScmProvider() { throw new UnsupportedOperationException(); }
}
