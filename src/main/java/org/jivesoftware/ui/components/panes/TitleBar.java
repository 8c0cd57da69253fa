/*
 * A transparent label that paints its text with a soft glow. paintComponent calls drawText, which
 * stamps the text many times at small offsets in a halo colour with falling opacity, then draws it
 * once more in a contrasting colour on top. The halo and text colours come from whether the system
 * colour is dark, and displayTextAtLeft moves the text from a 28-pixel indent to -2.
 */
package org.jivesoftware.ui.components.panes;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JLabel;

import org.jivesoftware.spark.core.util.ColorUtil;

public class TitleBar extends JLabel {
	/**
	 * Kept only for getAlpha; nothing in this class changes it from 0.
	 */
	private float alpha = 0;

	private boolean left = false;

	private Font font = new Font("dialog", Font.BOLD, 13);

	public TitleBar() {
		this("");
	}

	public TitleBar(boolean selected) {
		this("");
	}

	public TitleBar(String title) {
		setText(title);
	}

	public void displayTextAtLeft(boolean left) {
		this.left = left;
	}

	public void setText(String t) {
		super.setText(t);
	}

	public void setTitleFont(Font font) {
		this.font = font;
	}

	/**
	 * Always false, so Swing paints what lies behind the label first and only the glowing text is
	 * drawn over it.
	 */
	public boolean isOpaque() {
		return false;
	}

	protected void paintComponent(Graphics g) {
		Graphics2D g2 = (Graphics2D) g;
		setupGraphics(g2);

		drawText(g2, 3, .9f);
	}

	/**
	 * Draws the text once per offset in a (2*size+1) square; size 3 gives 49 copies. The centre
	 * copy gets the full opacity, others get 0.5/(distance*size*opacity), e.g. offset (1,0) with
	 * opacity 0.9 gives 0.5/2.7 ≈ 0.185 and (3,3) gives about 0.010, each then scaled by preAlpha
	 * and capped at 1.
	 */
	private void drawText(Graphics2D g2, int size, float opacity) {
		Composite oldComposite = g2.getComposite();
		float preAlpha = 1;
		// An existing SRC_OVER alpha is carried into every copy, so a faded parent also fades the
		// halo.
		if (oldComposite instanceof AlphaComposite) {
			AlphaComposite comp = (AlphaComposite) oldComposite;
			if (comp.getRule() == AlphaComposite.SRC_OVER)
				preAlpha = comp.getAlpha();
		}

		g2.setFont(font);

		FontMetrics metrics = g2.getFontMetrics();
		int ascent = metrics.getAscent();
		int heightDiff = (metrics.getHeight() - ascent) / 2;

		boolean isDarker = ColorUtil.isDark(ColorUtil.getSystemColor());

		g2.setColor(isDarker ? Color.BLACK : Color.WHITE);

		double tx = 28.0;
		if (left)
			tx = -2.0;
		// Shifted up by size so that the halo, drawn from 0 to 2*size, centres on the final text
		// at offset size.
		double ty = 3d + heightDiff - size;
		g2.translate(tx, ty);

		for (int i = -size; i <= size; i++) {
			for (int j = -size; j <= size; j++) {
				double distance = i * i + j * j;
				float alpha = opacity;
				if (distance > 0) {
					alpha = (float) ((.5) / (distance * size * opacity));
				}
				alpha *= preAlpha;
				if (alpha > 1.0f) {
					alpha = 1.0f;
				}

				g2.setComposite(AlphaComposite.SrcOver.derive(alpha));
				g2.drawString(getText(), i + size, j + size + ascent);
			}

		}
		// Restored before the last draw so the main text is painted with the caller's own
		// composite.
		g2.setComposite(oldComposite);

		Color bgColor = ColorUtil.getSystemColor();

		Color foregroundColor = (ColorUtil.isDark(bgColor)) ? Color.WHITE
				: Color.BLACK;
		g2.setColor(foregroundColor);
		g2.drawString(getText(), size, size + ascent);

		// Undoes the translate so the Graphics is left as it was handed in.
		g2.translate(-tx, -ty);

	}

	private void setupGraphics(Graphics2D g2) {

	}

	public float getAlpha() {
		return alpha;
	}

}
