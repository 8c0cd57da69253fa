package org.jivesoftware.ui.model;

import org.jivesoftware.ui.config.menu.IMenuItem;

/**
 * An IMenuModel maintains the menus and their sub-menus.
 *
 *
 */
public interface IMenuModel extends IActionModel {
    /**
     * Initialize the menu model
     */
    public void initialize();

    /**
     * @return the current menu being displayed
     */
    public IMenuItem getCurrentMenu();

    /**
     * Return the menu with the specified name
     *
     * @param argMenuName the name identifying the menu
     * @return the menu with the specified name
     */
    public IMenuItem getMenu(String argMenuName);

    /**
     * Add a root menu
     *
     * @param argNewMenu the new menu to add
     */
    public void addRootMenu(IMenuItem argNewMenu);

    /**
     * Set the current menu
     *
     * @param argName of the menu to set as current
     */
    public void setCurrentMenu(String argName);

    /**
     * Set the current menu
     *
     * @param argMenu the menu to set as current
     */
    public void setCurrentMenu(IMenuItem argMenu);

    /**
     * Refresh the menu to display the changes
     */
    public void refreshMenu();


    /**
     * Previous menu
     */
    public void previousMenu();

    /**
     * @return true if the current menu is a sub-menu
     */
    public boolean isSubMenuCurrent();
}
