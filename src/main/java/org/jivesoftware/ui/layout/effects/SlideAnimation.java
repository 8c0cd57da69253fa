package org.jivesoftware.ui.layout.effects;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

/**
 * The new card slides in and pushes the old one out: from the right going forward, from the
 * left going backward.
 */
public class SlideAnimation extends AbstractAnimation {

	@Override
	protected void paintFrame(Graphics2D g2d, BufferedImage oldImage, BufferedImage newImage, float fraction,
			int width, int height) {
		int offset = Math.round(width * fraction);
		if (isForward()) {
			g2d.drawImage(oldImage, -offset, 0, width, height, null);
			g2d.drawImage(newImage, width - offset, 0, width, height, null);
		} else {
			g2d.drawImage(oldImage, offset, 0, width, height, null);
			g2d.drawImage(newImage, offset - width, 0, width, height, null);
		}
	}

}
