package com.ibm.team.filesystem.client.workitems.operations;

import com.ibm.team.filesystem.client.operations.DeliverDilemmaHandler;

/**
 * Delivers and fixes dilemma handler.
 */
public class DeliverAndFixDilemmaHandler extends AbstractFilesystemWorkItemDilemmaHandler {
    
    private static DeliverAndFixDilemmaHandler instance;
    
    /**
     * The instance is created on the first call and reused by every later call.
     */
    public static DeliverAndFixDilemmaHandler getDefault(){
        if(instance == null){
            instance = new DeliverAndFixDilemmaHandler();
        }
        
        return instance;
    }
    
    protected DeliverAndFixDilemmaHandler(){
        // empty
    }
    
    /**
     * Use this version to get the deliver dilemma handler.
     * @return
     */
    public DeliverDilemmaHandler getDeliverDilemmaHandler(){
        // Returns the deliver handler's own shared default, not this object, so deliver dilemmas
        // are answered apart from work item ones.
        return DeliverDilemmaHandler.getDefault();
    }
}
