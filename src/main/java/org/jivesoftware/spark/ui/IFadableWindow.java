/*
 * Window that can be shown, faded out and forced hidden.
 */
package org.jivesoftware.spark.ui;

public interface IFadableWindow {
	public void setInWindow(boolean inWindow);
	public void showWindow(boolean b);
	public void doFadingOut();
	public void ensureWindowHidden();
}
