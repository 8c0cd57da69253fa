/*
 * A main pane that passes its parent window and the fixed values 2 and 25 to MainPane.
 */
package org.jivesoftware;

import org.jivesoftware.ui.components.panes.MainPane;
import org.jivesoftware.ui.container.frame.IWindow;

public class DefaultMainPane extends MainPane {
	public DefaultMainPane(IWindow parent) {
		super(parent, 2, 25);
	}
}
