/*
 * Handles line delimiter problems by combining per-file force flags, keyed by sandbox path plus
 * file path, with a general direction code. There are two entry points, one for property change
 * requests and one for upload failures, and each makes two passes. The first pass, only when the
 * caller supplied a report list, appends a LineDelimiterErrorDTO per item. The second pass sets
 * the force flag on each item from its specific instruction and works out whether the general
 * direction code or 0 is returned. The instruction map and direction are fixed at construction,
 * while the report list is shared with the caller.
 */
package com.ibm.team.filesystem.client.workitems.internal.rest;

import com.ibm.team.filesystem.client.FileSystemClientException;
import com.ibm.team.filesystem.client.IShareable;
import com.ibm.team.filesystem.client.internal.magic.LocalContentExaminer;
import com.ibm.team.filesystem.client.operations.IChangePropertiesRequest;
import com.ibm.team.filesystem.client.operations.ILineDelimiterUploadFailure;
import com.ibm.team.filesystem.client.rest.parameters.ParmsLineDelimiterDilemmaHandler;
import com.ibm.team.filesystem.client.rest.parameters.ParmsLineDelimiterErrorInstructions;
import com.ibm.team.filesystem.client.workitems.internal.CoreUtil;
import com.ibm.team.filesystem.common.FileLineDelimiter;
import com.ibm.team.filesystem.common.internal.rest.client.resource.FilesystemRestClientDTOresourceFactory;
import com.ibm.team.filesystem.common.internal.rest.client.resource.LineDelimiterErrorDTO;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.SubMonitor;

public class LineDelimiterErrorHandler {

    /**
     * Empty when no handler parameters were given, so every lookup returns null and the general
     * direction applies to all items.
     */
    private final Map<String, Boolean> lineDelimiterInstructions;
    /**
     * Set to 2 when the handler is absent, the same code an unrecognized direction name gets.
     */
    private final int generalLineDelimiterDirection;
    /**
     * May be null, in which case the reporting passes are skipped.
     */
    private final List<LineDelimiterErrorDTO> lineDelimiterErrorsReported;

    public LineDelimiterErrorHandler(ParmsLineDelimiterDilemmaHandler parmsLineDelimiterDilemmaHandler, List<LineDelimiterErrorDTO> lineDelimiterErrorsReported) {
        if(parmsLineDelimiterDilemmaHandler == null){
            generalLineDelimiterDirection = 2;
            lineDelimiterInstructions = Collections.EMPTY_MAP;
        } else {
            generalLineDelimiterDirection = getDirection(parmsLineDelimiterDilemmaHandler.generalLineDelimiterErrorInstruction);
            lineDelimiterInstructions = initializeLineDelimiterInstructions(parmsLineDelimiterDilemmaHandler.lineDelimiterErrorInstructions);
        }
        this.lineDelimiterErrorsReported = lineDelimiterErrorsReported;
    }

    private HashMap<String, Boolean> initializeLineDelimiterInstructions(ParmsLineDelimiterErrorInstructions[] lineDelimiterErrorInstructions)
    {
        HashMap<String, Boolean> instructions = new HashMap<String, Boolean>();

        if (lineDelimiterErrorInstructions != null)
        {
            for (int i = 0; i < lineDelimiterErrorInstructions.length; i++) {
                ParmsLineDelimiterErrorInstructions instruction = lineDelimiterErrorInstructions[i];
                IPath path = (new Path(instruction.sandboxPath)).append(instruction.filePath);
                path = path.removeTrailingSeparator();
                // A later entry with the same key overwrites an earlier one.
                instructions.put(path.toString(), instruction.forceConsistentDelimiters);
            }

            return instructions;
        }
        return instructions;
    }

    /*
     * Maps the direction name to its code: cancel -> 1, continue -> 0, anything else -> 2.
     */
    private int getDirection(String direction) {

        if ("cancel".equals(direction)) {
            return 1;
        }

        else if ("continue".equals(direction)) {
            return 0;
        }

        // anything other than continue or cancel gets the default direction
        return 2;
    }

    /*
     * Process the provided change property requests with the specified parms
     *
     *  @param inconsistentDelimiters
     *            the failed change property requests
     *
     *  @return a directive on what to do with detected inconsistencies
     */
    public int inconsistentLineDelimiters(List<IChangePropertiesRequest> inconsistentDelimiters, IProgressMonitor monitor) throws FileSystemClientException {
        if (  null != this.lineDelimiterErrorsReported )
        {
            // One unit per request, each split into 30 for reading the delimiter and 70 for
            // building the DTO, which resolves the share.
            SubMonitor progress = SubMonitor.convert(monitor, inconsistentDelimiters.size());
            for (IChangePropertiesRequest request : inconsistentDelimiters ) {
                SubMonitor subProgress = progress.newChild(1).setWorkRemaining(100);
                FileLineDelimiter lineDelimiter = request.getLineDelimiter(subProgress.newChild(30));
                lineDelimiterErrorsReported.add(LineDelimiterErrorHandler.translateLineDelimiterError(request.getShareableToChange(), lineDelimiter, subProgress.newChild(70)));
            }
        }

        // Set once any request has no specific instruction; only then does the general direction
        // become the return value.
        boolean followGeneralInstruction = false;
        for (IChangePropertiesRequest request : inconsistentDelimiters ) {

            IPath path = request.getShareableToChange().getFullPath();
            path = path.removeTrailingSeparator();
            Boolean instruction = lineDelimiterInstructions.get(path.toString());

            // If there isn't specific instruction for the file, follow the general instructions
            if ( null == instruction ) {
                // Under direction 0, unmatched requests get conversion turned off; under any other
                // direction they are left untouched.
                if ( generalLineDelimiterDirection == 0 ) {
                    request.setForceLineDelimiterConversion(false);
                }
                followGeneralInstruction = true;
            }
            else {
                //If there are specific instructions, update the request and continue processing
                request.setForceLineDelimiterConversion(instruction);
            }
        }

        // Example: three requests, one without an instruction, and a general direction of 1 gives
        // a return of 1; if all three had instructions, the result is 0 whatever the general
        // direction.
        if(followGeneralInstruction){
            return generalLineDelimiterDirection;
        }

        return 0;
    }

    /*
    * Process the provided upload failed requests with the specified parms
    *
    *  @param failedFiles
    *            the failed uploads
    *
    *  @return a directive on what to do with detected failures
    */
    public int lineDelimiterErrors(Collection<? extends ILineDelimiterUploadFailure> failedFiles, IProgressMonitor monitor) throws FileSystemClientException {
       if (  null != this.lineDelimiterErrorsReported )
       {
           // Ten units per file, split evenly between reading the delimiter and building the DTO.
           SubMonitor progress = SubMonitor.convert(monitor, 10*failedFiles.size());
           // All DTOs for this batch are appended while holding the list's monitor.
           synchronized (lineDelimiterErrorsReported) {
               for (ILineDelimiterUploadFailure failedFile : failedFiles) {
                   FileLineDelimiter lineDelimiter = failedFile.getShareable().getLineDelimiter(progress.newChild(5));
                   lineDelimiterErrorsReported.add(LineDelimiterErrorHandler.translateLineDelimiterError(failedFile.getShareable(), lineDelimiter, progress.newChild(5)));
               }
           }
       }

       int result = 0;
       // Unlike inconsistentLineDelimiters, this pass stops at the first unmatched file when the
       // direction is not 0.
       for ( ILineDelimiterUploadFailure failedFile : failedFiles ) {

           IPath path = failedFile.getShareable().getFullPath();
           path = path.removeTrailingSeparator();
           Boolean instruction = lineDelimiterInstructions.get(path.toString());

           // If there is a specific instruction for the file, apply it; otherwise follow the general instructions
           if ( null != instruction) {
               failedFile.setForceConsistentDelimiters(instruction);
               continue;
           }

           // Example: general direction 1 and files A with an instruction, B without and C with
           // one: A gets its flag, the loop breaks at B, 1 is returned and C is never touched.
           if(generalLineDelimiterDirection != 0) {
              result = generalLineDelimiterDirection;
              break;
           } else {
               failedFile.setForceConsistentDelimiters(false);
           }
       }
       return result;
    }

    /**
     * Builds a DTO from the shareable's local path and share; getShare can throw
     * FileSystemClientException, which propagates to both entry points.
     */
    public static LineDelimiterErrorDTO translateLineDelimiterError(IShareable shareable, FileLineDelimiter incompatibleLineDelimiterSetting, IProgressMonitor monitor) throws FileSystemClientException {
        LineDelimiterErrorDTO failedUpload =  FilesystemRestClientDTOresourceFactory.eINSTANCE.createLineDelimiterErrorDTO();
        failedUpload.setFileName(CoreUtil.translatePath(shareable.getLocalPath()));
        failedUpload.setShare(CoreUtil.translateShare(shareable.getShare(monitor)));
        // The delimiter is set only for a non-null setting; otherwise the DTO keeps its default.
        if ( null != incompatibleLineDelimiterSetting )
            failedUpload.setLineDelimiter(LocalContentExaminer.getLineDelimiter(incompatibleLineDelimiterSetting));
        return failedUpload;
    }
}
