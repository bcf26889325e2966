/*
 * Client library factory that builds a new CodeReviewClient for each client library context it is
 * given.
 */
package com.ibm.team.filesystem.client.workitems.internal;

import com.ibm.team.repository.client.util.ClientLibraryFactory;
import com.ibm.team.repository.client.util.IClientLibraryContext;

public class CodeReviewClientLibraryFactory extends ClientLibraryFactory {

	@Override
	public Object createClientLibrary(IClientLibraryContext clc) {
		return new CodeReviewClient(clc);
	}

}
