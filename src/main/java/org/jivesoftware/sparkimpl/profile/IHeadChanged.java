/*
 * Contract for flagging a head change and reporting visibility.
 */
package org.jivesoftware.sparkimpl.profile;

public interface IHeadChanged {

	void setHeadChanged(boolean changed);

	boolean isVisible();
}
