/*
 * Paints this panel as a rounded rectangle filled with a vertical gradient. The gradient runs from
 * the session's color at the top to white at the bottom.
 */
package org.jivesoftware.spark.ui.page;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JPanel;

import org.jivesoftware.spark.core.manager.SparkManager;
import org.jivesoftware.spark.core.util.ColorUtil;

class ToolPanel extends JPanel {
	@Override
    public void paintComponent(Graphics g) {
		super.paintComponent(g);

		Color c = ColorUtil.parseColor(SparkManager.getSessionManager().getColor());

		Graphics2D g2d = (Graphics2D) g;
		// The gradient starts 10 pixels above the top edge, so row 0 already shows the session
		// color slightly blended toward white.
		GradientPaint gradient = new GradientPaint(0F, -10F, c, 0F, (float) getHeight(), Color.white, false);
		g2d.setPaint(gradient);
		g2d.fillRoundRect(0, 0, getWidth(), getHeight(), 3, 3);
	}
}
