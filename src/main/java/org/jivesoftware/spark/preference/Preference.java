package org.jivesoftware.spark.preference;

import javax.swing.Icon;
import javax.swing.JComponent;

/**
 * One page of the preferences dialog. It supplies its icon, list name and GUI, loads and commits
 * its data under getNamespace, and validates that data before use.
 */
public interface Preference {
	
	/**
	 * Panel identifiers 0 to 3. getProperty returns one of them to say which panel the page
	 * belongs to, so the values must stay distinct.
	 */
	public static final int GENERAL = 0;
	
	public static final int CHAT = 1;
	
	public static final int STATUS = 2;

	public static final int SECURITY = 3;

	/**
	 * @return the icon to render
	 */
	public Icon getIcon();

	/**
	 * @return the tooltip description of what this page does.
	 */
	public String getTooltip();

	/**
	 * @return the name that will be displayed in the list of options in the bottom
	 *         left.
	 */
	public String getListName();

	/**
	 * Returns the namespace that should be used for storing properties.
	 *
	 * @return the namespace to use for saving any properties related to this option.
	 */
	public String getNamespace();

	/**
	 * Returns the visual rederning component for all of the data.
	 *
	 * @return the actual GUI of the preference.
	 */
	public JComponent getGUI();

	/**
	 * Invoked when data needs to be loaded from disk.
	 */
	public void load();

	/**
	 * Invoked when data needs to be committed to disk.
	 */
	public void commit();

	/**
	 * Invoked whenever a property is changed in the applet and data needs to validated.
	 * This will be used for plugins that require that certain fields be filled in before
	 * a plugin can work.
	 *
	 *
	 * @return true if the data is valid, otherwise return false.
	 */
	public boolean isDataValid();

	/**
	 * Returns an error message to the user if the state of the current preference
	 * is invalid. If all data is valid, just return "NO_ERROR_MESSAGE Stated".
	 *
	 * @return an error message if data is not valid.
	 */
	public String getErrorMessage();

	/**
	 * Returns the backing data object for this preference page.
	 * 
	 * @return the backing data for the preference.
	 */
	public Object getData();

	/**
	 * Invoked when the plugin needs to be unloaded.
	 */
	public void shutdown();
	
	/**
	 * 返回将属于那个面板.
	 * @return
	 */
	public int getProperty();
	
	
}
