/*
 * Avatar panel that shows a 36x36 image label in a GridBag cell. It starts with a blank
 * placeholder icon, and updateAvatarImage later swaps in the avatar that VCardHelper derives from
 * a vCard. In editable mode, clicking the image calls the inherited showDialog. buildLayout must
 * run before updateAvatarImage or getImageView return anything useful, because it is what creates
 * the label.
 */
package org.jivesoftware.sparkimpl.profile.ui.impl.user;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;

import org.jivesoftware.resource.SparkRes;
import org.jivesoftware.spark.core.util.GraphicUtils;
import org.jivesoftware.spark.ui.ContacterType;
import org.jivesoftware.sparkimpl.profile.VCardHelper;
import org.jivesoftware.sparkimpl.profile.XstVCard;
import org.jivesoftware.sparkimpl.profile.ui.AbstractAvatarPanel;

public class DefaultAvatarPanel extends AbstractAvatarPanel {
	private JLabel image;

	public DefaultAvatarPanel(boolean editable, ContacterType contacterType) {
		super(editable, contacterType);
	}

	/**
	 * The icon sits at column 3, row 1, spanning two rows. With anchor CENTER and fill NONE
	 * it keeps its 36x36 size.
	 */
	protected void buildLayout() {
		image = new JLabel();
		image.setIcon(SparkRes.getImageIcon("BLANK_36X36_IMAGE"));
		add(image, new GridBagConstraints(3, 1, 1, 2, 1.0D, 1.0D, GridBagConstraints.CENTER, GridBagConstraints.NONE,
				new Insets(5, 5, 5, 5), 0, 0));
		// The hand cursor and click listener are attached only when the panel is editable, so a
		// read-only avatar ignores clicks.
		if (isEditable()) {
			image.setCursor(GraphicUtils.HAND_CURSOR);
			image.addMouseListener(new MouseAdapter() {
				public void mouseClicked(MouseEvent evt) {
					showDialog();
				}

			});
		}
	}

	/**
	 * Returns null until buildLayout has assigned the label.
	 */
	protected JLabel getImageView() {
		return image;
	}

	public void updateAvatarImage(XstVCard vcard) {
		// Passes size 36 so the replacement icon matches the placeholder's dimensions, and passes
		// the contacter type so VCardHelper can choose an avatar suited to that kind of contact.
		image.setIcon(VCardHelper.getInstance().getAvatar(getContacterType(), vcard, 36));
	}
}
