// Stand-in for the host platform: the approvals of a work item, with their descriptors.
package com.ibm.team.workitem.common.internal.model;

import com.ibm.team.repository.common.IContributorHandle;
import com.ibm.team.workitem.common.model.IApproval;
import com.ibm.team.workitem.common.model.IApprovalDescriptor;
import com.ibm.team.workitem.common.model.IApprovals;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Approvals implements IApprovals {

	public static final String PENDING = "pending"; //$NON-NLS-1$
	public static final String APPROVED = "approved"; //$NON-NLS-1$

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

	/** A copy for a working copy: its descriptors and approvals are copies too. */
	Approvals copy() {
		Approvals copy = new Approvals();
		Map<Descriptor, Descriptor> copies = new HashMap<Descriptor, Descriptor>();
		for (Descriptor descriptor : descriptors) {
			Descriptor copied = new Descriptor(descriptor.type, descriptor.name);
			copied.dueDate = descriptor.dueDate;
			copies.put(descriptor, copied);
			copy.descriptors.add(copied);
		}
		for (Approval approval : approvals) {
			Approval copied = new Approval(copies.get(approval.descriptor), approval.approver);
			copied.state = approval.state;
			copy.approvals.add(copied);
		}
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
