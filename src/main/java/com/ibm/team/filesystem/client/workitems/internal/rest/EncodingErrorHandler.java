/*
 * Turns a dilemma-handler parameter object into a general direction code, a default-handling flag
 * and a map of per-file instructions keyed by sandbox path joined with file path. Callers pass
 * upload failures through applyDetailedInstructions, which applies any matching per-file
 * instruction and hands back only the unmatched failures, to be handled by the general direction.
 * recordUploadFailures converts failures into DTOs and appends them to the list given to the
 * constructor. Map keys and lookup keys both drop the trailing separator so that they compare as
 * equal strings.
 */
package com.ibm.team.filesystem.client.workitems.internal.rest;

import com.ibm.team.filesystem.client.operations.IEncodingUploadFailure;
import com.ibm.team.filesystem.client.rest.parameters.ParmsEncodingDilemmaHandler;
import com.ibm.team.filesystem.client.rest.parameters.ParmsEncodingErrorInstructions;
import com.ibm.team.filesystem.client.workitems.internal.CoreUtil;
import com.ibm.team.filesystem.common.internal.rest.client.resource.EncodingErrorDTO;
import com.ibm.team.filesystem.common.internal.rest.client.resource.FilesystemRestClientDTOresourceFactory;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;

public class EncodingErrorHandler {

    /**
     * Holds the caller's list reference, so appended DTOs are visible to the caller; when null,
     * nothing is recorded.
     */
    private List<EncodingErrorDTO> encodingErrorsReported;
    private int generalInstruction;
    private boolean performDefaultHandling;
    private HashMap<String, EncodingErrorInstruction> individualInstructions;

    /**
     * Applies one action per failure, in precedence order: skip, then ignore encoding, then
     * alternative encoding.
     */
    private class EncodingErrorInstruction
    {
        private boolean skipFile;
        private boolean ignoreEncoding;
        private String alternativeEncoding;

        public EncodingErrorInstruction(ParmsEncodingErrorInstructions instruction)
        {
            // A missing Boolean counts as false, so an instruction with neither flag set falls
            // through to the alternative encoding.
            this.skipFile        = (instruction.skipFile == null) ? false : instruction.skipFile.booleanValue();
            this.ignoreEncoding  = (instruction.ignoreEncoding == null) ? false : instruction.ignoreEncoding.booleanValue();
            this.alternativeEncoding = instruction.encoding;
        }

        public void handleError(IEncodingUploadFailure failure)
        {
            if(skipFile)
            {
                // For a failure inside an atomic commit, a skip instruction sets nothing, yet the
                // failure is still left out of the list returned by applyDetailedInstructions.
                if(!failure.isAtomicCommit())
                {
                    failure.setSkipFailure(true);
                }
            }
            else if(ignoreEncoding)
            {
                failure.setIgnoreEncoding(true);
            }
            else
            {
                // The encoding is passed on exactly as the instruction supplied it.
                failure.setAlternativeEncoding(this.alternativeEncoding);
            }
        }
    }

    public EncodingErrorHandler(ParmsEncodingDilemmaHandler encodingDilemmaHandler, List<EncodingErrorDTO> encodingErrorsReported)
    {
        this.encodingErrorsReported = encodingErrorsReported;

        // A null or unrecognized direction name maps to 2 in getDirection.
        this.generalInstruction = getDirection(encodingDilemmaHandler.generalEncodingErrorInstruction);

        // When the flag is absent, default handling is on.
        this.performDefaultHandling = (encodingDilemmaHandler.performDefaultHandling == null) ? true : encodingDilemmaHandler.performDefaultHandling.booleanValue();

        this.individualInstructions = initializeEncodingInstructions(encodingDilemmaHandler.encodingErrorInstructions);
    }

    /**
     * For callers without handler parameters: direction 0, default handling on, and an empty
     * instruction map, so applyDetailedInstructions returns its input unchanged.
     */
    public EncodingErrorHandler(List<EncodingErrorDTO> encodingErrorsReported)
    {
        this.encodingErrorsReported = encodingErrorsReported;

        // 0 is the "continue" direction
        this.generalInstruction = 0;

        this.performDefaultHandling = true;

        this.individualInstructions = initializeEncodingInstructions(null);
    }

    /*
     * Maps the direction name to its code: cancel -> 1, continue -> 0, no -> 3, anything else -> 2.
     */
    private int getDirection(String direction) {
        if ("cancel".equals(direction)) {
            return 1;
        } else if ("continue".equals(direction)) {
            return 0;
        } else if("no".equals(direction)) {
            return 3;
        }

        // anything not recognized gets the default direction
        return 2;
    }

    /**
     * Keys are built as, for example, sandbox "/sb" plus file "proj/a.txt" giving
     * "/sb/proj/a.txt"; a later entry with the same key replaces an earlier one, and a null array
     * gives an empty map.
     */
    private HashMap<String, EncodingErrorInstruction> initializeEncodingInstructions(ParmsEncodingErrorInstructions[] encodingErrorInstructions)
    {
        HashMap<String, EncodingErrorInstruction> instructions = new HashMap<String, EncodingErrorInstruction>();

        if (encodingErrorInstructions != null)
        {
            for (int i = 0; i < encodingErrorInstructions.length; i++) {
                ParmsEncodingErrorInstructions instruction = encodingErrorInstructions[i];
                IPath path = (new Path(instruction.sandboxPath)).append(instruction.filePath);
                path = path.removeTrailingSeparator();
                instructions.put(path.toString(), new EncodingErrorInstruction(instruction));
            }

            return instructions;
        }
        return instructions;
    }

    public boolean isPerformDefault() {
        return performDefaultHandling;
    }

    public int getDirection() {
        return generalInstruction;
    }

    /*
     * Check if the file path has any instruction associated with it.
     *  If there's an instruction, apply it to the failure record and leave it out of the returned list.
     *  Return the list containing all the failures without specific instruction
     */
    public Collection<? extends IEncodingUploadFailure> applyDetailedInstructions(Collection<? extends IEncodingUploadFailure> failedUploads) {
        // Returns the very collection passed in, not a copy.
        if(individualInstructions.isEmpty()){
            return failedUploads;
        }

        Collection<IEncodingUploadFailure> failuresWithNoDetailedInstructions = new ArrayList<IEncodingUploadFailure>();
        for (IEncodingUploadFailure failure : failedUploads) {
            // The key is built the same way as the map keys, so it matches only when the
            // shareable's full path equals sandbox path plus file path.
            IPath path = failure.getShareable().getFullPath().removeTrailingSeparator();
            EncodingErrorInstruction instruction = individualInstructions.get(path.toString());

            if(instruction == null){
                failuresWithNoDetailedInstructions.add(failure);
            } else {
                // apply the specific instruction
                instruction.handleError(failure);
            }
        }
        return failuresWithNoDetailedInstructions;
    }

    public void recordUploadFailures(Collection<? extends IEncodingUploadFailure> failedUploads) {

        // A null report list makes this a no-op.
        if (  null != this.encodingErrorsReported )
        {
            for ( IEncodingUploadFailure failure : failedUploads) {
                encodingErrorsReported.add(translate(failure));
            }
        }
    }

    public static EncodingErrorDTO translate(IEncodingUploadFailure failure) {
        // Copies the failure's flags and encodings into a new DTO; the shareable goes through
        // CoreUtil.translateShareable.
        EncodingErrorDTO failedUpload =  FilesystemRestClientDTOresourceFactory.eINSTANCE.createEncodingErrorDTO();
        failedUpload.setShareable(CoreUtil.translateShareable(failure.getShareable()));
        failedUpload.setMalformedContent(failure.isMalformedContent());
        failedUpload.setUnknownEncoding(failure.isUnknownEncoding());
        failedUpload.setAtomicCommit(failure.isAtomicCommit());
        // The predecessor encoding is set only when the failure has an original encoding;
        // otherwise the DTO keeps its own default.
        if ( null != failure.getOriginalEncoding() )
            failedUpload.setPredecessorEncoding(failure.getOriginalEncoding());
        failedUpload.setEncoding(failure.getEncoding());
        failedUpload.setDirectionProvided(failure.hasDirection());
        return failedUpload;
    }
}
