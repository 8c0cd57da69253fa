/*
 * Integer codes for window states; BasicFrameType constants take them as int arguments.
 */
package org.jivesoftware.framework.ui.frame;

public interface IWindowState {
	int CLOSE_ONLY = 0;
	int NORMAL = 1;
}
