/*
 * Cross-fades two card images, painting the old card and then the new one over it with
 * complementary opacities.
 */
package org.jivesoftware.ui.layout.effects;

import java.awt.AlphaComposite;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

/**
 * The new card fades in over the old one.
 */
public class FadeAnimation extends AbstractAnimation {

	@Override
	protected void paintFrame(Graphics2D g2d, BufferedImage oldImage, BufferedImage newImage, float fraction,
			int width, int height) {
		g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1f - fraction));
		g2d.drawImage(oldImage, 0, 0, width, height, null);
		// AlphaComposite.getInstance throws unless fraction lies in 0 to 1; at 0.25 the new card
		// draws at 0.25 over 0.75.
		g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, fraction));
		g2d.drawImage(newImage, 0, 0, width, height, null);
	}

}
