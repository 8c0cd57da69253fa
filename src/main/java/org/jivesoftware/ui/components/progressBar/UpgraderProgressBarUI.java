/*
 * Thin progress bar UI that reports a height of 2 pixels and the bar's current width for its
 * preferred and maximum sizes. It paints the same five-band gradient as the custom progress bar UI
 * but does not fill the background first.
 */
package org.jivesoftware.ui.components.progressBar;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.SwingConstants;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicProgressBarUI;

public class UpgraderProgressBarUI extends BasicProgressBarUI {
	private float[] range = { 0.0f, 0.2f, 0.4f, 0.6f, 0.8f, 1.0f };
	private Color[] colors = { Color.RED, Color.ORANGE, Color.YELLOW, Color.GREEN, Color.CYAN,
			Color.BLUE };
	/**
	 * Height in pixels used by each size method and by getBox.
	 */
	private int h = 2;

	@Override
	public int getBaseline(JComponent c, int width, int height) {
		return 0;
	}

	@Override
	protected Dimension getPreferredInnerHorizontal() {
		// Width follows the bar's current width, so it is zero until the bar has been laid out.
		return new Dimension(progressBar.getWidth(), h);
	}

	@Override
	public Dimension getPreferredSize(JComponent c) {
		return new Dimension(progressBar.getWidth(), h);
	}

	@Override
	public Dimension getMaximumSize(JComponent c) {
		return new Dimension(progressBar.getWidth(), h);
	}

	@Override
	protected Rectangle getBox(Rectangle r) {
		// A null rectangle is replaced by a new one. For horizontal bars the box is pinned to the
		// top edge and made 2 pixels high, and its other fields are kept as passed in.
		if (r == null) {
			r = new Rectangle();
		}
		if (progressBar.getOrientation() == SwingConstants.HORIZONTAL) {
			r.height = h;
			r.y = 0;
		}
		return r;
	}

	public static ComponentUI createUI(JComponent x) {
		return new UpgraderProgressBarUI();
	}

	@Override
	public void paint(Graphics g, JComponent c) {
		if (g == null) {
			return;
		}

		Graphics2D g2 = (Graphics2D) g;

		float p = progressBar.getValue() * 1.f / progressBar.getMaximum();

		for (int i = 0, j = 1; i < range.length - 1; i++, j++) {
			int intStartX = (int) (progressBar.getWidth() * range[i]);
			int bandWidth;
			if (p >= range[i] && p < range[j]) {
				bandWidth = (int) (progressBar.getWidth() * (p - range[i]));
			} else {
				bandWidth = (int) (progressBar.getWidth() * (range[j] - range[i]));
			}
			GradientPaint gp = new GradientPaint(intStartX, 0, colors[i], intStartX + bandWidth, 0,
					colors[j]);
			g2.setPaint(gp);
			// The extra pixel keeps neighbouring bands touching when truncated widths would leave
			// a gap; the fill uses the bar's full height, not h.
			g2.fillRect(intStartX, 0, bandWidth + 1, progressBar.getHeight());
			if (p >= range[i] && p < range[j]) {
				break;
			}
		}
	}
}
