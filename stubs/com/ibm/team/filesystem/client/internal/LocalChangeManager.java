// Stand-in for the host platform: finds and syncs the pending local changes of shares.
package com.ibm.team.filesystem.client.internal;

import com.ibm.team.filesystem.client.ILocalChange;
import com.ibm.team.filesystem.client.ILocalChangeManager;
import com.ibm.team.filesystem.client.ISandbox;
import com.ibm.team.filesystem.client.IShare;
import com.ibm.team.scm.common.IComponentHandle;
import com.ibm.team.scm.common.IContextHandle;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;

public class LocalChangeManager implements ILocalChangeManager {

	public void syncPendingChanges(IContextHandle context, IComponentHandle component, ISandbox sandbox, IProgressMonitor monitor) {
		for (Share share : ((Sandbox) sandbox).getShares()) {
			if (share.matches(context, component)) {
				share.sync();
			}
		}
	}

	public ILocalChange[] getPendingChanges(IContextHandle context, IComponentHandle component, ISandbox sandbox) {
		List<IShare> shares = new ArrayList<IShare>();
		for (Share share : ((Sandbox) sandbox).getShares()) {
			if (share.matches(context, component)) {
				shares.add(share);
			}
		}
		return getPendingChanges(shares.toArray(new IShare[0]));
	}

	public ILocalChange[] getPendingChanges(IShare[] shares) {
		List<ILocalChange> changes = new ArrayList<ILocalChange>();
		for (IShare share : shares) {
			changes.addAll(((Share) share).getPendingChanges());
		}
		return changes.toArray(new ILocalChange[0]);
	}
}
