/*
 * Eclipse adapter factory that answers IComponentLinkCreator requests with one
 * ChangeSetLinkComponentCreator, created with the factory and reused for every request. Any other
 * adapter type yields null.
 */
package com.ibm.team.filesystem.client.workitems.internal;

import com.ibm.team.scm.common.links.IComponentLinkCreator;

import org.eclipse.core.runtime.IAdapterFactory;

public class AdapterFactory implements IAdapterFactory {
	
	ChangeSetLinkComponentCreator creator = new ChangeSetLinkComponentCreator();
	
	public Object getAdapter(Object adaptableObject, @SuppressWarnings("rawtypes") Class adapterType) {
		if (IComponentLinkCreator.class.equals(adapterType)) {
			return creator;
		}
		return null;
	}
	
	@SuppressWarnings("rawtypes")
	public Class[] getAdapterList() {
		return new Class[] {IComponentLinkCreator.class};
	}
	
}
