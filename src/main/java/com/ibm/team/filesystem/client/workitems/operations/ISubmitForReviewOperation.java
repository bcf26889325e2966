/*
 * Defines the operation that submits change sets for review. It combines the filesystem operation,
 * refreshing and checkin options contracts with one entry point that takes a
 * SubmitForReviewParameter.
 */
package com.ibm.team.filesystem.client.workitems.operations;

import com.ibm.team.filesystem.client.operations.ICheckinOptions;
import com.ibm.team.filesystem.client.operations.IFileSystemOperation;
import com.ibm.team.filesystem.client.operations.IRefreshingOperation;

public interface ISubmitForReviewOperation extends IFileSystemOperation, IRefreshingOperation, ICheckinOptions {

    public void submitForReview(SubmitForReviewParameter parameter);
}
