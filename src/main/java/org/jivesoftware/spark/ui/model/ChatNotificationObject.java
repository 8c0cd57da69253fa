/*
 * An immutable value holder pairing an icon, a description text, a foreground colour and a stay
 * flag. All four are set once in the constructor and exposed only through getters.
 */
package org.jivesoftware.spark.ui.model;

import java.awt.Color;

import javax.swing.ImageIcon;

public class ChatNotificationObject {
	private final ImageIcon icon;
	private final String description;
	private final Color foreground;
	private final boolean stay;

	/**
	 * @return the icon
	 */
	public ImageIcon getIcon() {
		return icon;
	}

	/**
	 * @return the description
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * @return the foreground
	 */
	public Color getForeground() {
		return foreground;
	}

	/**
	 * @return the stay
	 */
	public boolean isStay() {
		return stay;
	}

	/**
	 * No argument is checked, so nulls are stored as given and returned unchanged by the getters.
	 */
	public ChatNotificationObject(ImageIcon icon, String description,
			Color foreground, boolean stay) {
		super();
		this.icon = icon;
		this.description = description;
		this.foreground = foreground;
		this.stay = stay;
	}

}
