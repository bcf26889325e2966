package com.ibm.team.filesystem.client.workitems.rest.parameters;

import com.ibm.team.filesystem.client.internal.rest.ParmValidation;
import com.ibm.team.repository.common.transport.IParameterWrapper;

/**
 * Parameters for handling work items that cannot be reached.
 * The instruction defaults to "fail" when not given.
 */
public class ParmsWorkItemDilemmaHandler implements IParameterWrapper {

    public String unreachableWorkItemInstruction;

    public void validate(String method, Object... parent) {
        // Validation also fills in the default, so the field is non-null once this returns; any
        // other value must be one of "continue", "cancel" or "fail".
        if(unreachableWorkItemInstruction == null)
            unreachableWorkItemInstruction = "fail";
        else
            ParmValidation.inEnum(unreachableWorkItemInstruction, method, 
                new String[] {"continue", "cancel", "fail"}, 
                new Object[] {parent, "unreachableWorkItemInstruction"});
    }

}
