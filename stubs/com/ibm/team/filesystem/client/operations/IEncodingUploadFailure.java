// Stand-in for the host platform: only what this plug-in calls.
package com.ibm.team.filesystem.client.operations;

import com.ibm.team.filesystem.client.IShareable;

public interface IEncodingUploadFailure {

	boolean isAtomicCommit();

	void setSkipFailure(boolean skip);

	void setIgnoreEncoding(boolean ignore);

	void setAlternativeEncoding(String encoding);

	IShareable getShareable();

	boolean isMalformedContent();

	boolean isUnknownEncoding();

	String getOriginalEncoding();

	String getEncoding();

	boolean hasDirection();
}
