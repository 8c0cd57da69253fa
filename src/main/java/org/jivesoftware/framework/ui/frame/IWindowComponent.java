/*
 * Lets a window expose its central content component and its title text.
 */
package org.jivesoftware.framework.ui.frame;

import javax.swing.JComponent;

public interface IWindowComponent {

	JComponent getCenterComponent();
	
	String getWindowTitle();
	
}
