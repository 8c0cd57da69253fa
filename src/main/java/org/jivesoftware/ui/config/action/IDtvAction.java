package org.jivesoftware.ui.config.action;

import dtv.util.MutableString;

import java.awt.event.ActionListener;

import javax.swing.Action;
import javax.swing.KeyStroke;

import org.jivesoftware.ui.context.ComponentPropertySet;
import org.jivesoftware.ui.visibilityrules.UIAccessLevel;

/**
 * Actions have additional properties for displaying the action in a user interface, and a set of
 * properties that let this action be identified in the system.
 */
public interface IDtvAction extends Action {

	/**
	 * The key for the access level.
	 */
	public static final String ACCESS_LEVEL = "AccessLevel";

	/**
	 * The key used to store key strokes under, if they are remembered.
	 */
	public static final String KEY_STROKES = "KeyStrokes";

	/**
	 * The key for the set of all properties visible to the action.
	 */
	public static final String PROPERTY_SET = "PropertySet";

	/**
	 * Can this action navigate among descendants of the base node? If <code>true</code>, this
	 * action can be used by a user interface to navigate the action hierarchy. If <code>false</code>
	 * , this action should be ignored during navigation.
	 */
	public static final String NAVIGABLE = "Navigable";

	/**
	 * Adds an action listener.
	 * 
	 * @param listener the action listener to add
	 */
	public void addActionListener(ActionListener listener);

	/**
	 * Gets this action's access level.
	 * 
	 * @return the access level
	 */
	public UIAccessLevel getAccessLevel();

	/**
	 * Returns the action translated to a string.
	 * 
	 * @return the translated action string
	 */
	public MutableString getActionName();

	/**
	 * Gets the key stroke this action is associated with, or <code>null</code> if no key stroke is
	 * associated with this action.
	 * 
	 * @return the key stroke associated with this action
	 */
	public KeyStroke getKeyStroke();

	/**
	 * Gets the key strokes this action is associated with, or <code>null</code> if no key strokes
	 * are associated with this action. This allows for more than one key stroke to be used to
	 * cause an action.
	 * 
	 * @return the key strokes associated with this action
	 */
	public KeyStroke[] getKeyStrokes();

	/**
	 * Gets the complete set of access properties.
	 * 
	 * @return the global property set
	 */
	public ComponentPropertySet getPropertySet();

	/**
	 * Indicates whether or not the action is a navigable action.
	 * 
	 * @return <code>true</code> if this action can navigate to descendants of the base node,
	 *         <code>false</code> otherwise
	 */
	public boolean isNavigable();

	/**
	 * Removes an action listener.
	 * 
	 * @param listener the action listener to remove
	 */
	public void removeActionListener(ActionListener listener);

	/**
	 * Sets this action's access level.
	 * 
	 * @param level the level to set
	 */
	public void setAccessLevel(UIAccessLevel level);

	/**
	 * Sets the action translated to a string.
	 * 
	 * @param str the translated action string
	 */
	public void setActionName(MutableString str);

	/**
	 * Sets the key stroke this action responds to. To unset, set the key stroke to
	 * <code>null</code> (which removes any association with a key stroke).
	 * 
	 * @param keyStroke the key stroke to use, or <code>null</code> to clear
	 */
	public void setKeyStroke(KeyStroke keyStroke);

	/**
	 * Sets the key strokes this action responds to. To unset, set the key strokes to
	 * <code>null</code> (which removes any association with a key stroke).
	 * 
	 * @param keyStrokes the key strokes to use, or <code>null</code> to clear
	 */
	public void setKeyStrokes(KeyStroke[] keyStrokes);

	/**
	 * Can this action navigate among descendants of the base node? If <code>true</code>, this action
	 * can be used by a user interface to navigate the action hierarchy. If <code>false</code>, this
	 * action should be ignored during navigation.
	 * 
	 * @param flag whether or not the action can navigate
	 */
	public void setNavigable(boolean flag);
}
