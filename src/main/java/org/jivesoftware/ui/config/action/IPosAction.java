package org.jivesoftware.ui.config.action;

import java.awt.Color;
import java.awt.Font;

import javax.swing.Icon;

/**
 * Adds display properties to IDtvAction: icons for the pressed, rollover and disabled states, a
 * font, foreground and background colors, and a visibility flag. The string constants name the
 * keys these properties are kept under. KEY_STROKE ("KeyStroke") is separate from
 * IDtvAction.KEY_STROKES ("KeyStrokes"), so a single stroke and a stroke array do not share a key.
 * getIcon and getSmallIcon are both documented as the same compact icon, and setSmallIcon is the
 * only setter for it; XstActionFactory passes the parameter icon through setSmallIcon. getFont may
 * return null when no font is defined. Visibility is read by user interfaces to show or hide menu
 * items and toolbar entries, and is kept apart from the enabled setting under ENABLED.
 */
public interface IPosAction extends IDtvAction {

	/**
	 * The key for the pressed state image of the icon.
	 */
	public static final String PRESSED_ICON = "PressedIcon";

	/**
	 * The key for the rollover state image of the icon.
	 */
	public static final String ROLLOVER_ICON = "RolloverIcon";

	/**
	 * The key for the disabled state image of the icon.
	 */
	public static final String DISABLED_ICON = "DisabledIcon";

	/**
	 * The key for the font used by a user interface element.
	 */
	public static final String FONT = "Font";

	/**
	 * The key for the foreground color, used by user interface elements to determine what color to
	 * use to draw the foreground, i.e. text.
	 */
	public static final String FOREGROUND_COLOR = "ForegroundColor";

	/**
	 * The key for the background color, used by user interface elements to determine what color to
	 * use to draw the background.
	 */
	public static final String BACKGROUND_COLOR = "BackgroundColor";

	/**
	 * The key used to store key strokes under, if they are remembered.
	 */
	public static final String KEY_STROKE = "KeyStroke";

	/**
	 * The key for the enabled setting.
	 */
	public static final String ENABLED = "Enabled";

	/**
	 * The key for the visibility setting. Used by user interfaces to show and hide components
	 * (normally menu items and the toolbar).
	 */
	public static final String VISIBLE = "Visible";

	/**
	 * Get the background color for the action.
	 * 
	 * @return the background color
	 */
	public Color getBackground();

	/**
	 * Gets the image to be used when the action is disabled.
	 * 
	 * @return the disabled state image
	 */
	public Icon getDisabledIcon();

	/**
	 * Gets the preferred font to use for user interfaces that display this action.
	 * 
	 * @return the font, or <code>null</code> if no font is defined for this action
	 */
	public Font getFont();

	/**
	 * Get the foreground color for the action.
	 * 
	 * @return the foreground color
	 */
	public Color getForeground();

	/**
	 * Gets the image to be used when a user interface component is pressed.
	 * 
	 * @return the pressed state image
	 */
	public Icon getPressedIcon();

	/**
	 * Gets the image to be used when a user interface component is focused, such as selected in a
	 * layout.
	 * 
	 * @return the selected state image
	 */
	public Icon getRolloverIcon();

	/**
	 * If this action displays a compact representation of itself, return that icon.
	 * 
	 * @return the small icon
	 */
	public Icon getIcon();

	/**
	 * If this action displays a compact representation of itself, return that icon.
	 * 
	 * @return the small icon
	 */
	public Icon getSmallIcon();

	/**
	 * Returns the visibility setting.
	 * 
	 * @return <code>true</code> if this action should be visible, <code>false</code> if the action
	 *         should be hidden
	 */
	public boolean isVisible();

	/**
	 * Sets the background color for this action.
	 * 
	 * @param color the background color
	 * 
	 * @see #getBackground
	 */
	public void setBackground(Color color);

	/**
	 * Sets the image to be used when the action is disabled.
	 * 
	 * @param disabledIcon the disabled Action image.
	 */
	public void setDisabledIcon(Icon disabledIcon);

	/**
	 * Sets the preferred font to use for this action.
	 * 
	 * @param font the font to use
	 * 
	 * @see #getFont
	 */
	public void setFont(Font font);

	/**
	 * Sets the foreground color for this action.
	 * 
	 * @param color the foreground color
	 * 
	 * @see #getForeground
	 */
	public void setForeground(Color color);

	/**
	 * Sets the image to be used when the actions component is pressed.
	 * 
	 * @param pressedIcon the pressed Action image
	 */
	public void setPressedIcon(Icon pressedIcon);

	/**
	 * Sets the image to be used when the actions component is focused.
	 * 
	 * @param rolloverIcon the rollover Action image
	 */
	public void setRolloverIcon(Icon rolloverIcon);

	/**
	 * Sets the icon used as a compact representation of this action.
	 * 
	 * @param smallIcon the small icon
	 */
	public void setSmallIcon(Icon smallIcon);

	/**
	 * Sets the visibility for this action.
	 * 
	 * @param visible this action's visibility
	 * 
	 * @see #isVisible
	 */
	public void setVisible(boolean visible);
}
