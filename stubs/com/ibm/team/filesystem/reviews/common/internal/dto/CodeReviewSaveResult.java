// Stand-in for the host platform: only what this plug-in calls.
package com.ibm.team.filesystem.reviews.common.internal.dto;

import com.ibm.team.filesystem.reviews.common.ICodeReview;

public class CodeReviewSaveResult {

	public boolean isSaveSucceeded() {
		throw new UnsupportedOperationException("stand-in: not yet"); //$NON-NLS-1$
	}

	public ICodeReview getNewState() {
		throw new UnsupportedOperationException("stand-in: not yet"); //$NON-NLS-1$
	}
}
