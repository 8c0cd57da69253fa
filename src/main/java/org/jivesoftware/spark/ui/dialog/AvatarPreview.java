/*
 * Wraps an icon in the inherited profile avatar view and adds no behaviour.
 */
package org.jivesoftware.spark.ui.dialog;

import javax.swing.ImageIcon;

import org.jivesoftware.sparkimpl.profile.ProfileUserAvatar;

public class AvatarPreview extends ProfileUserAvatar{

	public AvatarPreview(ImageIcon icon) {
		super(icon);
	}

}
