package org.jivesoftware.ui.layout.effects;

import java.awt.AlphaComposite;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

/**
 * Zoom change: going forward the old card shrinks away and fades while the new one settles
 * from a larger size; going backward the other way round.
 */
public class DashboardAnimation extends AbstractAnimation {

	/** How far a card is zoomed at the start or end of its part. */
	private static final float ZOOM = 0.3f;

	@Override
	protected void paintFrame(Graphics2D g2d, BufferedImage oldImage, BufferedImage newImage, float fraction,
			int width, int height) {
		float sign = isForward() ? 1f : -1f;
		float oldScale = 1f - sign * ZOOM * fraction;
		float newScale = 1f + sign * ZOOM * (1f - fraction);
		drawScaled(g2d, oldImage, oldScale, 1f - fraction, width, height);
		drawScaled(g2d, newImage, newScale, fraction, width, height);
	}

	private static void drawScaled(Graphics2D g2d, BufferedImage image, float scale, float alpha, int width,
			int height) {
		int w = Math.round(width * scale);
		int h = Math.round(height * scale);
		if (w <= 0 || h <= 0 || alpha <= 0f) {
			return;
		}
		g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, Math.min(1f, alpha)));
		g2d.drawImage(image, (width - w) / 2, (height - h) / 2, w, h, null);
	}

}
