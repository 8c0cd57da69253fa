package org.jivesoftware.resource;

import java.awt.Color;

/**
 * Colours shared by the painted panes.
 */
public class ConfigurationRes {

	/**
	 * Colour of the title text of a collapsible pane.
	 */
	public static final Color fontColor = Color.BLACK;

	/**
	 * Colour of the title text drawn on a translucent pane header.
	 */
	public static final Color opfontColor = Color.BLACK;

	private ConfigurationRes() {
	}
}
