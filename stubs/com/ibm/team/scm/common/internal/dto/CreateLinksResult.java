// Stand-in for the host platform: the links a createLinks call made and those it found made already.
package com.ibm.team.scm.common.internal.dto;

import com.ibm.team.links.common.ILink;

import java.util.ArrayList;
import java.util.List;

public class CreateLinksResult {

	private final List<ILink> linksAdded = new ArrayList<ILink>();
	private final List<ILink> linksAlreadyPresent = new ArrayList<ILink>();

	public List<ILink> getLinksAdded() {
		return linksAdded;
	}

	public List<ILink> getLinksAlreadyPresent() {
		return linksAlreadyPresent;
	}
}
