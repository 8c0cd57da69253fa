/*
 * Sets up the base avatar for chat use. It supplies the normal and highlighted head images as the
 * default and hover borders, a corner size of 8 and no line border. The three constructors pass
 * the icon and the optional radian values straight to AbstractUserAvatar.
 */
package org.jivesoftware.ui.components.labels;

import java.awt.Image;

import javax.swing.ImageIcon;

import org.jivesoftware.resource.SparkRes;

public class ChatUserAvatar extends AbstractUserAvatar {
	
	public ChatUserAvatar(ImageIcon icon, int radian, int r) {
		super(icon, radian, r);
	}
	
	public ChatUserAvatar(ImageIcon icon, int radian) {
		super(icon, radian);
	}
	
	public ChatUserAvatar(ImageIcon icon) {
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
		return SparkRes.getImageIcon("HEAD_HILIGHT_IMAGE").getImage();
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
		// This variant reports no line border, while CommonUserAvatar and DefaultUserAvatar both
		// return true.
		return false;
	}
}
