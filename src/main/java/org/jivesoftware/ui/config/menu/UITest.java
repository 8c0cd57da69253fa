/*
 * Runs the menu setup by hand: initializes system properties, installs a station model backed by a
 * DefaultMenuModel, loads the menu configuration, initializes the menu model and looks up the
 * "MAIN_WINDOW" menu.
 */
package org.jivesoftware.ui.config.menu;

import org.jivesoftware.resource.SystemPropertiesHelper;
import org.jivesoftware.spark.common.ConfigrationMgr;
import org.jivesoftware.ui.model.AbstractUIModel;
import org.jivesoftware.ui.model.DefaultMenuModel;
import org.jivesoftware.ui.model.IMenuModel;
import org.jivesoftware.ui.model.IStationModel;
import org.jivesoftware.ui.model.StationModelMgr;

public class UITest {
	public UITest() {
		SystemPropertiesHelper.initialize();

		ConfigrationMgr.getIPService();

		// Registered before the menu configuration loads, so code that reaches the menu model
		// through StationModelMgr, such as MenuSetConfig.initMenuModel, finds this model.
		IStationModel model = new UIStationModel();
		StationModelMgr.getInstance().setStationModel(model);

		MenuConfigHelper menuConfigHelper = new MenuConfigHelper();
		menuConfigHelper.initialize();

		model.getMenuModel().initialize();

		IMenuItem menu = model.getMenuModel().getMenu("MAIN_WINDOW");

		menu.getSubMenuReferenceKey();
	}

	public static void main(String[] args) {
		new UITest();
	}

	private static class UIStationModel extends AbstractUIModel implements
			IStationModel {
		private final IMenuModel menuModel_ = new DefaultMenuModel();

		public UIStationModel() {

		}

		@Override
		public IMenuModel getMenuModel() {
			return menuModel_;
		}

		@Override
		public void initialize() { //nop
		}

		@Override
		public void setMenuModel(IMenuModel model) { //nop

		}
	}

}
