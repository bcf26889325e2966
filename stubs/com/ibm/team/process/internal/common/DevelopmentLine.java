// Stand-in for the host platform's process model: a development line and its current iteration.
package com.ibm.team.process.internal.common;

import com.ibm.team.process.common.IDevelopmentLine;

public class DevelopmentLine implements IDevelopmentLine {

	/** An iteration of a development line. */
	public static class Iteration implements IIterationHandle {
		public final String name;

		public Iteration(String name) {
			this.name = name;
		}
	}

	public final String name;
	public Iteration currentIteration;

	public DevelopmentLine(String name, Iteration currentIteration) {
		this.name = name;
		this.currentIteration = currentIteration;
	}

	public IIterationHandle getCurrentIteration() {
		return currentIteration;
	}
}
