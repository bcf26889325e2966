// Stand-in for the host platform: only what this plug-in calls.
package com.ibm.team.filesystem.client.operations;

import com.ibm.team.filesystem.client.IShareable;

public interface ILineDelimiterUploadFailure {

	IShareable getShareable();

	void setForceConsistentDelimiters(boolean force);
}
