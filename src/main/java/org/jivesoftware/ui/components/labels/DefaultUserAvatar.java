/*
 * Sets up the base avatar with the normal head image as its default border and the shadow
 * highlight image on hover, a corner size of 8 and a line border. The three constructors pass
 * their icon and optional radian arguments to AbstractUserAvatar unchanged.
 */
package org.jivesoftware.ui.components.labels;

import java.awt.Image;

import javax.swing.ImageIcon;

import org.jivesoftware.resource.SparkRes;

public class DefaultUserAvatar extends AbstractUserAvatar {
	
	public DefaultUserAvatar(ImageIcon icon, int radian, int r) {
		super(icon, radian, r);
	}
	
	public DefaultUserAvatar(ImageIcon icon, int radian) {
		super(icon, radian);
	}
	
	public DefaultUserAvatar(ImageIcon icon) {
		super(icon);
	}
	
	/**
	 * (non-Javadoc)
	 * @see org.jivesoftware.ui.components.labels.AbstractUserAvatar#getShadowDefaultBorder()
	 */
	@Override
	protected Image getShadowDefaultBorder() {
		return SparkRes.getImageIcon("HEAD_NORMAL_IMAGE").getImage();
	}

	/**
	 * (non-Javadoc)
	 * @see org.jivesoftware.ui.components.labels.AbstractUserAvatar#getShadowHoverBorder()
	 */
	@Override
	protected Image getShadowHoverBorder() {
		// ChatUserAvatar uses the same default image but a different hover image, the head
		// highlight.
		return SparkRes.getImageIcon("SHADOW_HILIGHT_IMAGE").getImage();
	}
	
	/**
	 * (non-Javadoc)
	 * @see org.jivesoftware.ui.components.labels.AbstractUserAvatar#getCornelSize()
	 */
	@Override
	protected int getCornelSize() {
		return 8;
	}
	
	/**
	 * (non-Javadoc)
	 * @see org.jivesoftware.ui.components.labels.AbstractUserAvatar#hasLineBorder()
	 */
	@Override
	protected boolean hasLineBorder() {
		return true;
	}
}
