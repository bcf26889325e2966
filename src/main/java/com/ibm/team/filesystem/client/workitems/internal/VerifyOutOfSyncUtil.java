/*
 * Builds the out-of-sync dilemma handler from request instructions. A null instruction object
 * yields the default handler. Otherwise the instruction strings are turned into integer codes
 * once, and an anonymous handler records out-of-sync shares, picks a code by whether those shares
 * have pending changes, sets load locations for collisions and marks removed shares for deletion.
 */
package com.ibm.team.filesystem.client.workitems.internal;

import com.ibm.team.filesystem.client.FileSystemCore;
import com.ibm.team.filesystem.client.ILocalChange;
import com.ibm.team.filesystem.client.IShare;
import com.ibm.team.filesystem.client.operations.BackupDilemmaHandler;
import com.ibm.team.filesystem.client.operations.ICollision;
import com.ibm.team.filesystem.client.operations.ILoadLocation;
import com.ibm.team.filesystem.client.operations.IRemovedShare;
import com.ibm.team.filesystem.client.operations.IShareOutOfSync;
import com.ibm.team.filesystem.client.operations.OutOfSyncDilemmaHandler;
import com.ibm.team.filesystem.client.rest.parameters.ParmsOutOfSyncInstructions;
import com.ibm.team.filesystem.common.internal.rest.client.core.ShareDTO;

import java.util.Collection;
import java.util.List;

public class VerifyOutOfSyncUtil {

    public static OutOfSyncDilemmaHandler getOutOfSyncDilemmaHandler(final ParmsOutOfSyncInstructions outOfSyncInstructions,
            final List<ShareDTO> sharesOutOfSyncReported, final BackupDilemmaHandler backupDilemmaHandler) {
        OutOfSyncDilemmaHandler outOfSyncDilemmaHandler;
        if (outOfSyncInstructions == null) {
            outOfSyncDilemmaHandler = OutOfSyncDilemmaHandler.getDefault();
        } else {
            final int noPendingChangesInstruction = getInstruction(outOfSyncInstructions.outOfSyncNoPendingChanges);
            final int withPendingChangesInstruction = getInstruction(outOfSyncInstructions.outOfSyncWithPendingChanges);
            // A missing deleteRemovedShares flag is treated as false, so removed shares are kept.
            final boolean removedSharesInstruction = outOfSyncInstructions.deleteRemovedShares == null ? false
                    : outOfSyncInstructions.deleteRemovedShares.booleanValue();
            outOfSyncDilemmaHandler = new OutOfSyncDilemmaHandler() {

                @Override
                public int outOfSync(Collection<IShareOutOfSync> sharesOutOfSync) {
                    // A null report list means the caller did not ask for out-of-sync shares, so
                    // none are translated.
                    if (sharesOutOfSyncReported != null) {
                        // record the shares out of sync in the correct format
                        for (IShareOutOfSync shareOutOfSync : sharesOutOfSync) {
                            sharesOutOfSyncReported.add(CoreUtil.translateShare(shareOutOfSync.getShare()));
                        }
                    }
                    // compute if there are pending changes for this share
                    IShare[] shares = new IShare[sharesOutOfSync.size()];
                    int i = 0;
                    for (IShareOutOfSync shareOutOfSync : sharesOutOfSync) {
                        shares[i] = shareOutOfSync.getShare();
                        i++;
                    }
                    // Pending changes are requested for all out-of-sync shares at once. For
                    // example, with three shares of which one has a pending change, the whole
                    // batch gets withPendingChangesInstruction.
                    ILocalChange[] changes = FileSystemCore.getSharingManager().getLocalChangeManager().getPendingChanges(shares);
                    if (changes.length == 0) {
                        // no pending changes, do the users intent
                        return noPendingChangesInstruction;
                    }
                    // pending changes, do the users intent
                    return withPendingChangesInstruction;
                }

                @Override
                public boolean willIgnoreAllSharesOutOfSync() {
                    // if we didn't need to record the shares reported as out of sync, and 
                    // both the out of sync cases are set to continue, we can 
                    // indicate to the client that we will ignore all out of sync shares
                    if (sharesOutOfSyncReported == null && noPendingChangesInstruction == 0
                            && withPendingChangesInstruction == 0) {
                        return true;
                    }
                    return false;
                }

                @Override
                public int collision(Collection<ICollision> collisions, Collection<IRemovedShare> removedShares, Collection<IShareOutOfSync> sharesOutOfSync) {
                    for (ICollision collision : collisions) {
                        // A collision with zero or several candidate locations returns 2 at once.
                        // Collisions before it keep the location already set, and removed shares
                        // are left unmarked.
                        if (collision.getLocations().size() != 1)
                            // we need a single location to load into
                            return 2;
                        collision.setLoadLocation((ILoadLocation) collision.getLocations().iterator().next());
                    }
                    for (IRemovedShare removedShare : removedShares) {
                        // Every removed share gets the same deletion flag.
                        removedShare.isToBeDeleted(removedSharesInstruction);
                    }
                    return 0;
                }

                @Override
                public BackupDilemmaHandler getBackupDilemmaHandler() {
                    return backupDilemmaHandler;
                }
            };
        }
        return outOfSyncDilemmaHandler;
    }

    /**
     * Maps "load" to 100, "cancel" to 1 and "continue" to 0. Any other string, including null,
     * maps to 2; for example, "Load" gives 2 because the match is case-sensitive.
     */
    private static int getInstruction(String instruction) {
        if ("load".equals(instruction)) {
            return 100;
        } else if ("cancel".equals(instruction)) {
            return 1;
        } else if ("continue".equals(instruction)) {
            return 0;
        } else {
            return 2;
        }
    }

}
