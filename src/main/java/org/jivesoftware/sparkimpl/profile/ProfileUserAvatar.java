/*
 * Avatar label that fills the AbstractUserAvatar hooks with fixed values: the HEAD_NORMAL_IMAGE
 * and SHADOW_HILIGHT_IMAGE images from SparkRes as normal and hover borders, a corner size of 5,
 * and a line border. Its constructors only pass their arguments to the superclass.
 */
package org.jivesoftware.sparkimpl.profile;

import java.awt.Image;

import javax.swing.ImageIcon;

import org.jivesoftware.resource.SparkRes;
import org.jivesoftware.ui.components.labels.AbstractUserAvatar;

public class ProfileUserAvatar  extends AbstractUserAvatar {

	public ProfileUserAvatar(ImageIcon icon, int radius, int size) {
		super(icon, radius, size);
		
	}

	public ProfileUserAvatar(ImageIcon icon, int size) {
		super(icon, size);
		
	}

	public ProfileUserAvatar(ImageIcon icon) {
		super(icon);
		
	}

	@Override
	protected Image getShadowDefaultBorder() {
		
		return SparkRes.getImageIcon("HEAD_NORMAL_IMAGE").getImage();
	}

	@Override
	protected Image getShadowHoverBorder() {
		return SparkRes.getImageIcon("SHADOW_HILIGHT_IMAGE").getImage();
	}

	@Override
	protected int getCornelSize() {
		return 5;
	}

	@Override
	protected boolean hasLineBorder() {
		return true;
	}

}
