// Stand-in for the host platform: only what this plug-in calls.
package com.ibm.team.filesystem.reviews.common;

import com.ibm.team.repository.common.Location;

public class CodeReviewUtil {

	/** The absolute URI of the review in its repository. */
	public static String makeCodeReviewUri(String repositoryUri, ICodeReview codeReview, Object unused) {
		return Location.namedLocation(codeReview, repositoryUri).toAbsoluteUri().toString();
	}
}
