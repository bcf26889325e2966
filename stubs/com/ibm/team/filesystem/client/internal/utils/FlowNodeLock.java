// Stand-in for the host platform: a lock on workspace configurations (the stand-in runs everything in one thread, so a lock holds nothing).
package com.ibm.team.filesystem.client.internal.utils;

public class FlowNodeLock {


}
