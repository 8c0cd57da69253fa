/*
 * Separator UI that makes its component transparent, asks for a height of 2 pixels and paints one
 * 1-pixel light-blue line along the top edge.
 */
package org.jivesoftware.ui.components.separator;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.SeparatorUI;

public class LineSeparatorUI extends SeparatorUI{
	/**
	 * @see javax.swing.plaf.SeparatorUI#installUI(javax.swing.JComponent)
	 */
	public void installUI(JComponent c) {
		super.installUI(c);
		c.setOpaque(false);
		// Width 0 leaves the width to the container's layout; only the 2-pixel height is
		// requested.
		c.setPreferredSize(new Dimension(0, 2));
	}

	/**
	 * @param c JComponent
	 * @return ComponentUI
	 */
	public static ComponentUI createUI(JComponent c) {
		return new LineSeparatorUI();
	}

	public void paint(Graphics g, JComponent c) {
		Graphics2D g_2d = (Graphics2D) g;
		// #C4E4F1 浅蓝
		Color keyColor = new Color(196, 228, 241);
		g_2d.setColor(keyColor);
		// The line is drawn at y 0 across the full width, so the second pixel row stays
		// transparent.
		g_2d.drawLine(0, 0, c.getWidth(), 0);
	}
}
