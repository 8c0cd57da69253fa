/*
 * JButton subclass whose only addition, setFixedKeyStroke, ignores its argument.
 */
package org.jivesoftware.ui.components.buttons;

import javax.swing.JButton;
import javax.swing.KeyStroke;

public class XstButton extends JButton {

	public void setFixedKeyStroke(KeyStroke argFixedKeyStroke) {
	}

}
