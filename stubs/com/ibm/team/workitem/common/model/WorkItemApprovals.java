// Stand-in for the host platform: only what this plug-in calls.
package com.ibm.team.workitem.common.model;

public class WorkItemApprovals {

	public static final ApprovalType REVIEW_TYPE = null;

	public static final ApprovalType VERIFICATION_TYPE = null;

	public interface ApprovalType { String getIdentifier(); }
}
