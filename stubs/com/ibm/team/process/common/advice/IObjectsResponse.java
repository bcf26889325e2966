// Stand-in for the host platform: what a service operation answers.
package com.ibm.team.process.common.advice;

import java.util.List;

public interface IObjectsResponse {

	/** The items the operation changed, as they are stored now. */
	List<Object> getObjects();
}
