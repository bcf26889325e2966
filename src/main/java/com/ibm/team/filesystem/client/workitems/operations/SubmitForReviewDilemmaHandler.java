package com.ibm.team.filesystem.client.workitems.operations;

import com.ibm.team.filesystem.client.operations.SuspendDilemmaHandler;

/**
 * Dilemma handler for submit for review.
 * 
 */
public class SubmitForReviewDilemmaHandler extends AbstractFilesystemWorkItemDilemmaHandler {
    
    private static SubmitForReviewDilemmaHandler instance;
    
    /**
     * Gets the default submit dilemma handler.
     * @return
     */
    public static SubmitForReviewDilemmaHandler getDefault(){
        // The instance is created on first use and the same one is returned afterwards.
        if(instance == null){
            instance = new SubmitForReviewDilemmaHandler();
        }
        
        return instance;
    }
    
    /**
     * Constructor
     */
    protected SubmitForReviewDilemmaHandler(){
        super();
    }
    
    /**
     * Use this version to get the suspend dilemma handler.
     * @return
     */
    public SuspendDilemmaHandler getSuspendDilemmaHandler(){
        // Suspend dilemmas go to the suspend handler's shared default rather than to this handler.
        return SuspendDilemmaHandler.getDefault();
    }

}
