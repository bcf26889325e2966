// Stand-in for the host platform: a link of a type from a source reference to a target reference.
package com.ibm.team.links.common.internal;

import com.ibm.team.links.common.ILink;
import com.ibm.team.links.common.IReference;
import com.ibm.team.repository.common.UUID;
import com.ibm.team.repository.common.model.Handles;

public class Link extends Handles.Link implements ILink {

	private final String linkTypeId;
	private final IReference source;
	private final IReference target;
	/** Free text the creator stored with the link (comment and extra info of URI links). */
	public String comment;
	public String extraInfo;

	public Link(String linkTypeId, IReference source, IReference target) {
		super(Handles.LINK, UUID.generate(), UUID.generate(), null);
		this.linkTypeId = linkTypeId;
		this.source = source;
		this.target = target;
	}

	public String getLinkTypeId() {
		return linkTypeId;
	}

	public IReference getSourceRef() {
		return source;
	}

	public IReference getTargetRef() {
		return target;
	}
}
