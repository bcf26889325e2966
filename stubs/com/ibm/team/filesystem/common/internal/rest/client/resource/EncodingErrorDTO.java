// Stand-in for the host platform: only what this plug-in calls.
package com.ibm.team.filesystem.common.internal.rest.client.resource;

import com.ibm.team.filesystem.common.internal.rest.client.core.ShareableDTO;

public interface EncodingErrorDTO {

	void setShareable(ShareableDTO shareable);

	void setMalformedContent(boolean b);

	void setUnknownEncoding(boolean b);

	void setAtomicCommit(boolean b);

	void setPredecessorEncoding(String encoding);

	void setEncoding(String encoding);

	void setDirectionProvided(boolean b);

	boolean isMalformedContent();

	ShareableDTO getShareable();
}
