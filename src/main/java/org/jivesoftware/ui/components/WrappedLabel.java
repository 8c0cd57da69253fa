/*
 * A read-only, word-wrapping text area whose background color is fully transparent (alpha 0), so
 * it serves as a multi-line label.
 */
package org.jivesoftware.ui.components;

import java.awt.Color;

import javax.swing.JTextArea;

public class WrappedLabel extends JTextArea {

	public WrappedLabel() {
		super();
		this.setEditable(false);
		this.setWrapStyleWord(true);
		this.setLineWrap(true);
		this.setBackground(new Color(255, 255, 255, 0));
	}

	public WrappedLabel(String string) {
		this();
		this.setText(string);
	}
}
