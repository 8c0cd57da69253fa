package org.jivesoftware.ui.layout.effects;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

/**
 * The cards are two faces of a turning cube: going forward the new face turns in from the
 * right, going backward from the left. The face that turns away gets narrower, lower at its
 * outer edge and darker.
 */
public class CubeAnimation extends AbstractAnimation {

	/** Part of the height an outer edge loses when its face is turned away. */
	private static final float DEPTH = 0.2f;

	/** Width in pixels of the strips a face is drawn in. */
	private static final int STRIP = 2;

	@Override
	protected void paintFrame(Graphics2D g2d, BufferedImage oldImage, BufferedImage newImage, float fraction,
			int width, int height) {
		int edge = Math.round(width * (isForward() ? 1f - fraction : fraction));
		if (isForward()) {
			// old face on the left, its outer (left) edge receding
			drawFace(g2d, oldImage, 0, edge, height * (1f - DEPTH * fraction), height, fraction, height);
			drawFace(g2d, newImage, edge, width, height, height * (1f - DEPTH * (1f - fraction)), 1f - fraction,
					height);
		} else {
			drawFace(g2d, newImage, 0, edge, height * (1f - DEPTH * (1f - fraction)), height, 1f - fraction, height);
			drawFace(g2d, oldImage, edge, width, height, height * (1f - DEPTH * fraction), fraction, height);
		}
	}

	/**
	 * Draws an image into [x0, x1), its height going from h0 at x0 to h1 at x1, centred
	 * vertically, darkened by shade (0 to 1).
	 */
	private static void drawFace(Graphics2D g2d, BufferedImage image, int x0, int x1, float h0, float h1,
			float shade, int height) {
		int faceWidth = x1 - x0;
		if (faceWidth <= 0) {
			return;
		}
		int imageWidth = image.getWidth();
		int imageHeight = image.getHeight();
		Graphics2D shadow = null;
		if (shade > 0f) {
			shadow = (Graphics2D) g2d.create();
			shadow.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, Math.min(1f, shade) * 0.4f));
			shadow.setColor(Color.BLACK);
		}
		for (int x = x0; x < x1; x += STRIP) {
			int stripEnd = Math.min(x + STRIP, x1);
			float t = (x - x0) / (float) faceWidth;
			int h = Math.round(h0 + (h1 - h0) * t);
			int y = (height - h) / 2;
			int sx0 = Math.round(imageWidth * (x - x0) / (float) faceWidth);
			int sx1 = Math.max(sx0 + 1, Math.round(imageWidth * (stripEnd - x0) / (float) faceWidth));
			g2d.drawImage(image, x, y, stripEnd, y + h, sx0, 0, sx1, imageHeight, null);
			if (shadow != null) {
				shadow.fillRect(x, y, stripEnd - x, h);
			}
		}
		if (shadow != null) {
			shadow.dispose();
		}
	}

}
