package org.jivesoftware.ui.model;

import javax.swing.SingleSelectionModel;

import org.jivesoftware.ui.config.action.IDtvAction;

/**
 * <p/>
 * An <code>ISingleSelectionModel</code> keeps track of which tab are currently selected. This model is extended from the
 * JDK SingleSelectionModel and adds tab related functionality.
 */
public interface ISingleSelectionModel extends SingleSelectionModel {
    /**
     * Property name for enabled-state changes; reference this constant rather than repeating the
     * literal string.
     */
    public static final String ENABLED_PROPERTY = "enabled";

    /**
     * @return the title of the slected tab. A null if no tab at all is selected.
     */
    public String getSelectedTab();

    /**
     * Sets the selectedIndex property.
     *
     * @param argIndex    the new selected tab index
     * @param argFireFlag if true then fire property change events
     */
    public void setSelectedIndex(int argIndex, boolean argFireFlag);

    /**
     * Title-based counterpart of setSelectedIndex(int, boolean). Passing false for argFireFlag
     * changes the selection without firing property change events. The setSelectedIndex(int)
     * inherited from SingleSelectionModel, where -1 means no selection, has no such flag.
     */
    public void setSelectedTab(String title, boolean argFireFlag);

    /**
     * Returns whether the specified tab is enabled.
     *
     * @param argTabName a tab title
     * @return true if the tab is enabled
     */
    public boolean isEnabledAt(String argTabName);

    /**
     * Sets the IDtvAction associated with the tab.
     *
     * @param title  a tab title
     * @param action the action
     */
    public void setActionAt(String title, IDtvAction action);

    /**
     * Sets the IDtvAction associated with the tab.
     *
     * @param index  the tab index
     * @param action the action
     */
    public void setActionAt(int index, IDtvAction action);

    /**
     * Sets whether or not the tab is enabled.
     *
     * @param title   the title of the tab
     * @param enabled true if the tab is enabled
     */
    public void setEnabledAt(String title, boolean enabled);

    /**
     * Sets whether or not the tab is enabled.
     *
     * @param index   the tab index
     * @param enabled true if the tab is enabled
     */
    public void setEnabledAt(int index, boolean enabled);

    /**
     * Removes the tab at <code>index</code>
     *
     * @param index the index of the tab to remove
     */
    public void removeTab(int index);

    /**
     * Inserts a tab at <code>index</code> with the title <code>title</code>.
     *
     * @param title the title of the tab
     * @param index the index at where to insert the tab
     */
    public void insertTab(int index, String title);

    /**
     * Returns whether the tab is enabled.
     */
    public boolean isEnabledAt(int index);
}
