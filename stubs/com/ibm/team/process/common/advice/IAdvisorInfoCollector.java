// Stand-in for the host platform's process runtime: collects what the advisors of an operation report.
package com.ibm.team.process.common.advice;

public interface IAdvisorInfoCollector {

	/** Reports a problem that keeps the operation from running; data is the problem's XML or null. */
	void addError(String summary, String data);
}
