// Stand-in for the host platform: the approvals of a work item, with their descriptors.
package com.ibm.team.workitem.common.internal.model;

import com.ibm.team.repository.common.IContributorHandle;
import com.ibm.team.workitem.common.model.IApproval;
import com.ibm.team.workitem.common.model.IApprovalDescriptor;
import com.ibm.team.workitem.common.model.IApprovals;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

public class Approvals implements IApprovals {

	public static final String PENDING = "pending"; //$NON-NLS-1$
	public static final String APPROVED = "approved"; //$NON-NLS-1$
	public static final String REJECTED = "rejected"; //$NON-NLS-1$

	/** An approval descriptor: type, name and due date. */
	public static class Descriptor implements IApprovalDescriptor {
		public final String type;
		public final String name;
		public Timestamp dueDate;

		Descriptor(String type, String name) {
			this.type = type;
			this.name = name;
		}

		public void setDueDate(Timestamp dueDate) {
			this.dueDate = dueDate;
		}
	}

	/** One approver's approval under a descriptor. */
	public static class Approval implements IApproval {
		public final Descriptor descriptor;
		public final IContributorHandle approver;
		public String state = PENDING;

		Approval(Descriptor descriptor, IContributorHandle approver) {
			this.descriptor = descriptor;
			this.approver = approver;
		}
	}

	public final List<Descriptor> descriptors = new ArrayList<Descriptor>();
	public final List<Approval> approvals = new ArrayList<Approval>();

	/** A copy for a working copy. */
	Approvals copy() {
		Approvals copy = new Approvals();
		copy.descriptors.addAll(descriptors);
		copy.approvals.addAll(approvals);
		return copy;
	}

	public IApprovalDescriptor createDescriptor(String approvalType, String name) {
		return new Descriptor(approvalType, name);
	}

	public IApproval createApproval(IApprovalDescriptor descriptor, IContributorHandle approver) {
		return new Approval((Descriptor) descriptor, approver);
	}

	public void add(IApproval approval) {
		Approval added = (Approval) approval;
		add(added.descriptor);
		approvals.add(added);
	}

	public void add(IApprovalDescriptor descriptor) {
		if (!descriptors.contains(descriptor)) {
			descriptors.add((Descriptor) descriptor);
		}
	}
}
