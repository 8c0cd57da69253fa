/*
 * A JPanel given a plain white background.
 */
package org.jivesoftware.ui.components.panes;

import java.awt.Color;

import javax.swing.JPanel;

public class TranspPanel extends JPanel {

	public TranspPanel() {
		setBackground(new Color(255, 255, 255));
	}
}
