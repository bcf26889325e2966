// Stand-in for the host platform: only what this plug-in calls.
package com.ibm.team.repository.client.util;

public abstract class ClientLibraryFactory {

	public abstract Object createClientLibrary(IClientLibraryContext context);
}
