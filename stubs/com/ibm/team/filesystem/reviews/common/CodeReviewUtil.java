// Stand-in for the host platform: only what this plug-in calls.
package com.ibm.team.filesystem.reviews.common;

public class CodeReviewUtil {

	public static String makeCodeReviewUri(String repositoryUri, ICodeReview codeReview, Object unused) {
		throw new UnsupportedOperationException("stand-in: not yet"); //$NON-NLS-1$
	}
}
