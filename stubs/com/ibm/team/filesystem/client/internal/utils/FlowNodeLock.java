// Stand-in for the host platform: a write lock on workspaces and components; the in-memory host runs one operation at a time, so it only records what it holds.
package com.ibm.team.filesystem.client.internal.utils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class FlowNodeLock {

	private final List<Object> held = new ArrayList<Object>();

	FlowNodeLock(Collection<?> locked) {
		held.addAll(locked);
	}

	public List<Object> getHeld() {
		return held;
	}

	void release() {
		held.clear();
	}
}
