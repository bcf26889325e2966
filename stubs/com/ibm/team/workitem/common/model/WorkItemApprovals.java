// Stand-in for the host platform's work item model: the approval types.
package com.ibm.team.workitem.common.model;

public class WorkItemApprovals {

	public static final ApprovalType REVIEW_TYPE = () -> "com.ibm.team.workitem.approvalType.review"; //$NON-NLS-1$

	public static final ApprovalType VERIFICATION_TYPE = () -> "com.ibm.team.workitem.approvalType.verification"; //$NON-NLS-1$

	public interface ApprovalType { String getIdentifier(); }
}
