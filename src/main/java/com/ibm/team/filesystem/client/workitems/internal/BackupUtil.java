/*
 * Builds the backup handler used during a check-in, either from client-supplied backup
 * instructions or with built-in defaults, and records each file that gets backed up into a shed.
 * Each record pairs the translated shareable with the shed location as an OS path string. It is
 * appended to the list the caller passed in, so the caller sees it there after the operation.
 */
package com.ibm.team.filesystem.client.workitems.internal;

import com.ibm.team.filesystem.client.IShareable;
import com.ibm.team.filesystem.client.operations.BackupDilemmaHandler;
import com.ibm.team.filesystem.client.rest.parameters.ParmsBackupDilemmaHandler;
import com.ibm.team.filesystem.common.internal.rest.client.changeset.BackupInShedDTO;
import com.ibm.team.filesystem.common.internal.rest.client.changeset.FilesystemRestClientDTOchangesetFactory;

import java.util.List;

import org.eclipse.core.runtime.IPath;

public class BackupUtil {

    public static BackupDilemmaHandler getBackupDilemmaHandler(final ParmsBackupDilemmaHandler backupInstructions,
                                                                final List<BackupInShedDTO> backedUpInShed) {
        final BackupDilemmaHandler dilemmaHandler;
        // With no instructions, backup is always enabled and the size and lifespan limits are the
        // base handler's own defaults.
        if (backupInstructions == null) {
            dilemmaHandler = new BackupDilemmaHandler() {

                @Override
                public boolean backupEnabled() {
                    return true;
                }

                @Override
                public void backedUpInShed(IShareable shareable, IPath shedLocation) {
                    // A null list is allowed; the backup records are then simply dropped.
                    if (backedUpInShed != null) {
                        backedUpInShed.add(translateBackupInShed(shareable, shedLocation));
                    }
                }
            };
        } else {
            dilemmaHandler = new BackupDilemmaHandler() {

                @Override
                public boolean backupEnabled() {
                    return backupInstructions.backupEnabled;
                }

                @Override
                public int getMaxFileSize() {
                    // Each optional limit falls back to the base handler's value when the
                    // instruction leaves it null, so a client can override just one of the two
                    // limits.
                    if (backupInstructions.maxFileSize == null) {
                        return super.getMaxFileSize();
                    }
                    return backupInstructions.maxFileSize;
                }

                @Override
                public int getPreferredShedLifespan() {
                    if (backupInstructions.preferredShedLifespan == null) {
                        return super.getPreferredShedLifespan();
                    }
                    return backupInstructions.preferredShedLifespan;
                }

                @Override
                public void backedUpInShed(IShareable shareable, IPath shedLocation) {
                    if (backedUpInShed != null) {
                        backedUpInShed.add(translateBackupInShed(shareable, shedLocation));
                    }
                }

            };
        }
        return dilemmaHandler;
    }

    /**
     * The shed path is converted with toOSString, so the recorded location uses the local
     * platform's path separators.
     */
    private static BackupInShedDTO translateBackupInShed(IShareable shareable, IPath shedLocation) {
        BackupInShedDTO result = FilesystemRestClientDTOchangesetFactory.eINSTANCE.createBackupInShedDTO();
        result.setShareable(CoreUtil.translateShareable(shareable));
        result.setShedLocation(shedLocation.toOSString());
        return result;
    }

}
