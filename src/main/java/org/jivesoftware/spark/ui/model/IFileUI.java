/*
 * A shared contract for file-transfer UI wrappers: expose the MessagePanel and track whether it
 * has been handled.
 */
package org.jivesoftware.spark.ui.model;

import org.jivesoftware.ui.components.panes.MessagePanel;

public interface IFileUI {
	public MessagePanel getUI();

	public void setHandled(boolean handled);

	public boolean isHandled();
}
