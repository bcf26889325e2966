// Stand-in for the host platform: only what this plug-in calls.
package com.ibm.team.workitem.common.model;

import com.ibm.team.repository.common.IContributorHandle;

public interface IApprovals {

	IApprovalDescriptor createDescriptor(String approvalType, String name);

	IApproval createApproval(IApprovalDescriptor descriptor, IContributorHandle approver);

	void add(IApproval approval);

	void add(IApprovalDescriptor descriptor);
}
