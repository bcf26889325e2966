// Stand-in for the host platform: the outcome of a code review save.
package com.ibm.team.filesystem.reviews.common.internal.dto;

import com.ibm.team.filesystem.reviews.common.ICodeReview;

public class CodeReviewSaveResult {

	private final ICodeReview newState;

	/** A save that succeeded with the review's new state, or one that failed (null) with none. */
	public CodeReviewSaveResult(ICodeReview newState) {
		this.newState = newState;
	}

	public boolean isSaveSucceeded() {
		return newState != null;
	}

	public ICodeReview getNewState() {
		return newState;
	}
}
