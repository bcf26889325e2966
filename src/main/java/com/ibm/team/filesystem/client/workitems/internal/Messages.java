/*
 * Holds the localized strings for the work item client operations as static fields, filled from a
 * message bundle when the class loads.
 */
package com.ibm.team.filesystem.client.workitems.internal;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
    /**
     * Base name of the properties bundle loaded by the static initializer; each public String
     * field is filled from the key of the same name, so renaming a field also needs its key
     * renamed.
     */
    private static final String BUNDLE_NAME = "com.ibm.team.filesystem.client.workitems.internal.messages"; //$NON-NLS-1$

    public static String SubmitForReviewOperation_0;
    public static String SubmitForReviewOperation_1;
    public static String SubmitForReviewOperation_2;

    public static String CheckinAndDeliverOperation_0;
    public static String CheckinAndDeliverOperation_PROGRESS_DELIVER;
    public static String CheckinAndDeliverOperation_PROGRESS_MESSAGE;
    public static String CheckinAndDeliverOperation_PROGRESS_MESSAGE_CHECKIN;

    public static String DeliverAndFixOperation_0;
    public static String DeliverAndFixOperation_1;

    public static String RemoveWorkitemOslcLink;
    public static String CreateWorkitemOslcLink_NO_LINK_CREATED;
    
    /**
     * The combine and duplicate groups mirror each other, except that only combine has a
     * ONE_REQUEST message.
     */
    public static String CombineChangeSetsOperation_PROGRESS_MESSAGE;
    public static String CombineChangeSetsOperation_NAME;    
    public static String CombineChangeSetsOperation_ONE_REQUEST;
    public static String CombineChangeSetsOperation_CONFLICTS;
    public static String CombineChangeSetsOperation_WORK_ITEM_ACCESS;
    
    public static String DuplicateChangeSetOperation_PROGRESS_MESSAGE;
    public static String DuplicateChangeSetOperation_NAME;  
    public static String DuplicateChangeSetOperation_CONFLICTS;
    public static String DuplicateChangeSetOperation_WORK_ITEM_ACCESS;

    public static String CommitUtil_1;
    public static String CommitUtil_2;
    
    static {
        // initialize resource bundle
        NLS.initializeMessages(BUNDLE_NAME, Messages.class);
    }

    /**
     * Private so the class is never instantiated; it is used only through its static fields.
     */
    private Messages() {}
}
