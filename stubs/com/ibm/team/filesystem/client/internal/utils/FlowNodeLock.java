// Stand-in for the host platform: a write lock on workspaces and components; the in-memory host runs one operation at a time, so it holds nothing.
package com.ibm.team.filesystem.client.internal.utils;

public class FlowNodeLock {
}
