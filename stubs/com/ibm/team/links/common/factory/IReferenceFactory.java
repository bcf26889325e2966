// Stand-in for the host platform: only what this plug-in calls.
package com.ibm.team.links.common.factory;

import com.ibm.team.links.common.IItemReference;
import com.ibm.team.links.common.internal.ItemReference;
import com.ibm.team.repository.common.IItemHandle;

public interface IReferenceFactory {

	IReferenceFactory INSTANCE = ItemReference::new;

	IItemReference createReferenceToItem(IItemHandle item);
}
