/*
 * Builds a menu item from each child MenuItem config and adds it as a root menu on the menu model
 * of the station model held by StationModelMgr.
 */
package org.jivesoftware.ui.config.menu;

import dtv.util.config.AbstractSetConfig;

import org.jivesoftware.ui.model.IMenuModel;
import org.jivesoftware.ui.model.IStationModel;
import org.jivesoftware.ui.model.StationModelMgr;

public class MenuSetConfig extends AbstractSetConfig<MenuItemConfig> {
	public static final String MAIN_TAG = "MenuSet";

	/**
	 * @see AbstractSetConfig#getChildTag()
	 */
	public String getChildTag() {
		return MenuItemConfig.MAIN_TAG;
	}

	public void initMenuModel() {
		IStationModel sm = StationModelMgr.getInstance().getStationModel();
		IMenuModel menuModel = sm.getMenuModel();

		for (MenuItemConfig menuItemConfig : childList_) {
			menuModel.addRootMenu(menuItemConfig.getMenuItem());
		}

		// The children are used once; after this the list is null.
		childList_ = null;
	}
}
