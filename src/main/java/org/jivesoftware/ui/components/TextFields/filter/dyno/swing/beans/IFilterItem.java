/*
 * Contract for filter-list rows: a user object that also has an avatar image, display text and
 * presence.
 */
package org.jivesoftware.ui.components.TextFields.filter.dyno.swing.beans;

import javax.swing.ImageIcon;

import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.spark.ui.IUserObject;

public interface IFilterItem extends IUserObject {

	@Override
	public String getNickname();

	/**
	 * Gets the image.
	 * @return the image
	 */
	ImageIcon getImage();

	String getText();

	public Presence getPresence();
}
