// Stand-in for the host platform: the instructions of a REST request for its dilemma handler (the stand-in's handler takes none).
package com.ibm.team.filesystem.client.rest.parameters;

import com.ibm.team.filesystem.client.internal.rest.IValidatingParameterWrapper;

public class ParmsDeliverDilemmaHandler implements IValidatingParameterWrapper {

	/** There are no instructions to check. */
	public void validate(String requestName, Object... path) {
	}
}
