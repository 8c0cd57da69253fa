/*
 * Declares two operations on data: a validity check and a commit step.
 */
package org.jivesoftware.ui.container.frame;

public interface ICommitable {
	void commit();
	
	boolean isDataValid();
}
