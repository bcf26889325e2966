package com.ibm.team.filesystem.client.workitems.operations;

import com.ibm.team.filesystem.client.operations.IFileSystemOperation;
import com.ibm.team.filesystem.client.workitems.internal.operations.CombineChangeSetsOperation;
import com.ibm.team.scm.client.IWorkspaceConnection;
import com.ibm.team.scm.common.IChangeSetHandle;
import com.ibm.team.scm.common.IComponentHandle;
import com.ibm.team.workitem.common.model.IWorkItemHandle;

import java.util.List;

/**
 * Merges the listed change sets of one component in a workspace into a single change set. The
 * caller can link a work item to the result, remove the originals' links to that work item,
 * and discard the originals.
 */
public interface ICombineChangeSetsOperation extends IFileSystemOperation { 
    public void combineInWorkspace(IWorkspaceConnection source, IComponentHandle component, 
            List<IChangeSetHandle> sourceChanges, IWorkItemHandle newChangeSetRelatedWorkItem, 
            boolean removeOldChangeSets, boolean discardOldChangeSets, String description);
    
    /**
     * Same as the overload above, but takes an explicit SquashMode.
     */
    public void combineInWorkspace(IWorkspaceConnection source, IComponentHandle component, 
    		List<IChangeSetHandle> sourceChanges, IWorkItemHandle newChangeSetRelatedWorkItem, 
    		boolean removeOldChangeSets, boolean discardOldChangeSets, String description, 
    		CombineChangeSetsOperation.SquashMode mode);
    
    /**
     * Gives the change set produced by a combine.
     */
    public IChangeSetHandle getCombinedChangeSet();
}
