/*
 * Draws a one-pixel rectangle around the component in a fixed blue, then redraws the top edge in
 * the system color, and reports one-pixel insets on every side and a non-opaque border.
 */
package org.jivesoftware.ui.components.emoticons;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;

import javax.swing.border.Border;

import org.jivesoftware.spark.core.util.ColorUtil;

public class EmotionBorder implements Border {

	public void paintBorder(Component component, Graphics g, int x, int y,
			int width, int height) {
		Graphics2D g2d = (Graphics2D) g;

		g2d.setColor(new Color(72, 121, 184));
		g2d.drawRect(x, y, width - 1, height - 1);
		g2d.setColor(ColorUtil.getSystemColor());
		// Drawn after the rectangle, so this line covers the blue top edge with the system color.
		g2d.drawLine(x, y, x + width - 1, y);
	}

	@Override
	public Insets getBorderInsets(Component component) {
		return new Insets(1, 1, 1, 1);
	}

	@Override
	public boolean isBorderOpaque() {
		return false;
	}

}
