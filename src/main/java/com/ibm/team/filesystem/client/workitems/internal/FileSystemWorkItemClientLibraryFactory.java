/*
 * Builds a FileSystemWorkItemManager from the given client library context. The manager takes its
 * repository, remote service and link manager from that context.
 */
package com.ibm.team.filesystem.client.workitems.internal;

import com.ibm.team.repository.client.util.ClientLibraryFactory;
import com.ibm.team.repository.client.util.IClientLibraryContext;

/**
 * {@link FileSystemWorkItemClientLibraryFactory} factory that creates a
 * {@link FileSystemWorkItemManager}
 */
public class FileSystemWorkItemClientLibraryFactory extends
        ClientLibraryFactory {

    @Override
    public Object createClientLibrary(IClientLibraryContext clc) {
        return new FileSystemWorkItemManager(clc);
    }

}
