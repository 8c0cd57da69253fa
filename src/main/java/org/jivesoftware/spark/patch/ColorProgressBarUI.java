/*
 * Paints a Swing progress bar as a fixed 10-pixel-high rounded strip: a white background, an image
 * stretched across the filled fraction, and a blue outline. The size overrides all return the
 * bar's current width with that height, so the bar stays thin in layouts. paint replaces the
 * BasicProgressBarUI painting entirely and never calls it, so this paint draws no progress string
 * and no indeterminate box.
 */
package org.jivesoftware.spark.patch;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.RoundRectangle2D;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.SwingConstants;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicProgressBarUI;

public class ColorProgressBarUI extends BasicProgressBarUI {
	private ImageIcon icon = new ImageIcon(
			"res/images/appFramework/progress_foreground.png");

	/**
	 * Height in pixels, used by every size method and by getBox for horizontal bars.
	 */
	private int h = 10;

	@Override
	public int getBaseline(JComponent c, int width, int height) {
		// Always reports baseline 0, whatever size is passed.
		return 0;
	}

	@Override
	protected Dimension getPreferredInnerHorizontal() {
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
		// A null argument gets a fresh rectangle, so callers may pass null and use the returned
		// one.
		if (r == null)
			r = new Rectangle();
		// Only horizontal bars are adjusted, pinned to the top at height h; for vertical bars the
		// rectangle comes back untouched.
		if (progressBar.getOrientation() == SwingConstants.HORIZONTAL) {
			r.height = h;
			r.y = 0;
		}
		return r;
	}

	/**
	 * Static factory in the form Swing's UI lookup expects; each call makes a new instance with
	 * its own icon.
	 */
	public static ComponentUI createUI(JComponent x) {
		return new ColorProgressBarUI();
	}

	@Override
	public void paint(Graphics g, JComponent c) {
		if (g == null)
			return;

		Graphics2D g2 = (Graphics2D) g;
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
				RenderingHints.VALUE_ANTIALIAS_ON);

		RoundRectangle2D outline = new RoundRectangle2D.Double(0, 0, progressBar
				.getWidth(), progressBar.getHeight(), 3, 3);

		// Clipping to the outline with 3-pixel arcs keeps the fill and image inside the rounded
		// corners.
		g2.clip(outline);

		g2.setColor(Color.WHITE);
		g2.fillRoundRect(0, 0, progressBar.getWidth() - 1, progressBar
				.getHeight() - 1, 4, 4);
		// Filled width is value × width / maximum, computed in long so the product cannot overflow
		// int; for example, value 50, width 200 and maximum 100 give 100 pixels.
		g2.drawImage(icon.getImage(), 0, 0, (int) ((long) progressBar.getValue()
				* progressBar.getWidth() / progressBar.getMaximum()),
				progressBar.getHeight(), null);
		// The outline is drawn last so it sits on top of the fill and the image.
		g2.setColor(new Color(116, 158, 210));
		g2.drawRoundRect(0, 0, progressBar.getWidth() - 1, progressBar
				.getHeight() - 1, 4, 4);
	}
}
