// Stand-in for the host platform: only what this plug-in calls.
package com.ibm.team.filesystem.client.internal.rest;

import com.ibm.team.repository.common.transport.IParameterWrapper;

public interface IValidatingParameterWrapper extends IParameterWrapper {

	void validate(String requestName, Object... path);
}
