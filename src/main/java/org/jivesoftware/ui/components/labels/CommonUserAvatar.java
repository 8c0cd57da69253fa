/*
 * Sets up the base avatar with the shadow border image as its default border and its blurred
 * counterpart on hover, a corner size of 10 and a line border. The constructors pass their icon
 * and optional radian arguments to AbstractUserAvatar unchanged.
 */
package org.jivesoftware.ui.components.labels;

import java.awt.Image;

import javax.swing.ImageIcon;

import org.jivesoftware.resource.SparkRes;

public class CommonUserAvatar extends AbstractUserAvatar {
	
	public CommonUserAvatar(ImageIcon icon, int radian, int r) {
		super(icon, radian, r);
	}
	
	public CommonUserAvatar(ImageIcon icon, int radian) {
		super(icon, radian);
	}
	
	public CommonUserAvatar(ImageIcon icon) {
		super(icon);
	}
	
	/**
	 * (non-Javadoc)
	 * @see org.jivesoftware.ui.components.labels.AbstractUserAvatar#getShadowDefaultBorder()
	 */
	@Override
	protected Image getShadowDefaultBorder() {
		return SparkRes.getImageIcon("SHADOW_BORDER_IMAGE").getImage();
	}

	/**
	 * (non-Javadoc)
	 * @see org.jivesoftware.ui.components.labels.AbstractUserAvatar#getShadowHoverBorder()
	 */
	@Override
	protected Image getShadowHoverBorder() {
		return SparkRes.getImageIcon("SHADOW_BORDER_BLUR_IMAGE").getImage();
	}
	
	/**
	 * (non-Javadoc)
	 * @see org.jivesoftware.ui.components.labels.AbstractUserAvatar#getCornelSize()
	 */
	@Override
	protected int getCornelSize() {
		// 10 is larger than the 8 used by the chat and default avatars.
		return 10;
	}
	
	/**
	 * (non-Javadoc)
	 * @see org.jivesoftware.ui.components.labels.AbstractUserAvatar#hasLineBorder()
	 */
	@Override
	protected boolean hasLineBorder() {
		// This matches DefaultUserAvatar; ChatUserAvatar returns false.
		return true;
	}
}
