/*
 * Extends IIndex so that an indexed object can also supply the AWT Component that displays it.
 */
package org.jivesoftware.spark.ui.navigator;

import java.awt.Component;

public interface IIndexComponent extends IIndex {
	public Component getGUI();
}
