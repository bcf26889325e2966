// Stand-in for the host platform: only what this plug-in calls.
package com.ibm.team.filesystem.client.internal.utils;

import java.lang.reflect.InvocationTargetException;
import org.eclipse.core.runtime.IProgressMonitor;

public interface IRunnableWithProgress {

	void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException;
}
