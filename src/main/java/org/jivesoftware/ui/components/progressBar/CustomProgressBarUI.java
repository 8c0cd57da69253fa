/*
 * Progress bar UI that paints progress as a run of five gradient bands across the bar's width,
 * shading from red through to blue. Fill length is value divided by maximum, and the minimum is
 * not subtracted.
 */
package org.jivesoftware.ui.components.progressBar;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicProgressBarUI;

public class CustomProgressBarUI extends BasicProgressBarUI {
	float[] range = { 0.0f, 0.2f, 0.4f, 0.6f, 0.8f, 1.0f };
	Color[] colors = { Color.RED, Color.ORANGE, Color.YELLOW, Color.GREEN, Color.CYAN, Color.BLUE };

	public static ComponentUI createUI(JComponent x) {
		return new CustomProgressBarUI();
	}

	@Override
	public void paint(Graphics g, JComponent c) {
		if (g == null) {
			return;
		}
		Graphics2D g2 = (Graphics2D) g;
		g2.setColor(progressBar.getBackground());
		g2.fillRect(0, 0, progressBar.getWidth(), progressBar.getHeight());
		// Example: width 200, value 50 and maximum 100 give p 0.5. Two full 40-pixel bands are
		// drawn, then a 20-pixel band at x 80 shading yellow toward green, and the loop stops. At
		// p 1.0 no band matches, so all five are drawn full.
		float p = progressBar.getValue() * 1.f / progressBar.getMaximum();
		for (int i = 0, j = 1; i < range.length - 1; i++, j++) {
			int intStartX = (int) (progressBar.getWidth() * range[i]);
			int bandWidth;
			if (p >= range[i] && p < range[j]) {
				bandWidth = (int) (progressBar.getWidth() * (p - range[i]));
			} else {
				bandWidth = (int) (progressBar.getWidth() * (range[j] - range[i]));
			}
			GradientPaint gp = new GradientPaint(intStartX, 0, colors[i], intStartX + bandWidth, 0, colors[j]);
			g2.setPaint(gp);
			g2.fillRect(intStartX, 0, bandWidth + 1, progressBar.getHeight());
			if (p >= range[i] && p < range[j]) {
				break;
			}
		}
	}
}
