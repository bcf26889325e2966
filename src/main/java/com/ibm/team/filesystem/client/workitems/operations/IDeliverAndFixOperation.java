package com.ibm.team.filesystem.client.workitems.operations;

import com.ibm.team.filesystem.client.operations.ICheckinOptions;
import com.ibm.team.filesystem.client.operations.IFileSystemOperation;
import com.ibm.team.filesystem.client.operations.IRefreshingOperation;

public interface IDeliverAndFixOperation extends IFileSystemOperation, IRefreshingOperation, ICheckinOptions {
    
    // Whether the locks should be automatically released in case the operation is completed successfully.
    public void setAutoReleaseLocks(boolean automaticallyReleaseLocks);

    /**
     * All inputs, including work items, reviewers and the resolve flag, come in one parameter
     * object.
     */
    public void deliverAndFix(DeliverAndFixParameter parameter);
}
