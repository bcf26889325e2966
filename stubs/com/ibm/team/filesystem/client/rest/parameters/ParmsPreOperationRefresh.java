// Stand-in for the host platform: a REST request's instruction to refresh the sandboxes before the operation.
package com.ibm.team.filesystem.client.rest.parameters;

import com.ibm.team.filesystem.client.internal.rest.IValidatingParameterWrapper;

public class ParmsPreOperationRefresh implements IValidatingParameterWrapper {

	public Boolean refresh;

	/** Every value, the absent one included, is valid. */
	public void validate(String requestName, Object... path) {
	}
}
