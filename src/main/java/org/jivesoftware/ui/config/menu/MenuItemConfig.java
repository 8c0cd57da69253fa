package org.jivesoftware.ui.config.menu;

import dtv.util.config.AbstractParentConfig;
import dtv.util.config.ConfigUtils;
import dtv.util.config.IConfigObject;

import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.ui.config.action.ActionDisplayType;
import org.jivesoftware.ui.config.action.IXstAction;
import org.jivesoftware.ui.config.type.ActionConfig;

/**
 * Configuration for one menu item. Child MenuItem elements nest under it, so one config describes
 * a whole subtree of menu items.
 */
public class MenuItemConfig extends AbstractParentConfig implements IConfigObject {
	public static final String MAIN_TAG = "MenuItem";

	private static final String ACTION_DISPLAY_TYPE_TAG = "DisplayType";
	private static final String MENU_KEY_TAG = "MenuKey";
	private static final String SUB_MENU_REFERENCE_KEY_TAG = "SubMenuReferenceKey";
	private static final String NAVIGABLE_TAG = "Navigable";

	private final List<MenuItemConfig> menuItems_;
	private final List<ActionConfig> actionConfigs_;

	private String menuKey_;
	private String subMenuReferenceKey_;
	/**
	 * Stays false when no Navigable value is configured; actionDisplayType_ stays null when no
	 * DisplayType is given.
	 */
	private boolean navigable_ = false;
	private ActionDisplayType actionDisplayType_;

	public MenuItemConfig() {
		this.menuItems_ = new ArrayList<MenuItemConfig>();
		this.actionConfigs_ = new ArrayList<ActionConfig>();
	}

	@Override
	public void setConfigObject(String argKey, IConfigObject argValue) {
		// Key checks run before type checks, so any value under MenuKey, "name" or
		// SubMenuReferenceKey is stored as its string. "name" is an alias for MenuKey.
		if (argKey.equalsIgnoreCase(MENU_KEY_TAG) || "name".equalsIgnoreCase(argKey)) {
			setMenuKey(argValue.toString());
		} else if (argKey.equalsIgnoreCase(SUB_MENU_REFERENCE_KEY_TAG)) {
			setSubMenuReferenceKey(argValue.toString());
		} else if (argValue instanceof MenuItemConfig) {
			this.menuItems_.add((MenuItemConfig) argValue);
		} else if (argValue instanceof ActionConfig) {
			actionConfigs_.add((ActionConfig) argValue);
		} else if (argKey.equalsIgnoreCase(NAVIGABLE_TAG)) {
			setNavigable(ConfigUtils.toBoolean(argValue));
		} else if (argKey.equalsIgnoreCase(ACTION_DISPLAY_TYPE_TAG)) {
			setActionDisplayType(ActionDisplayType.forName(argValue));
		} else {
			warnUnsupported(argKey, argValue);
		}
	}

	/**
	 * Creates an instance of MenuItem based on the values in the configuration.
	 *
	 * @return MenuItem The MenuItem created from the configuration data
	 */
	public IMenuItem getMenuItem() {
		// Builds a new item tree on every call. getSubMenuItems calls this method on each child,
		// so the whole subtree is built depth first.
		MenuItemParameters params = new MenuItemParameters();
		params.setMenuKey(getMenuKey());
		params.setSubMenuReferenceKey(getSubMenuReferenceKey());
		params.setPossibleActions(getActions());
		params.setNavigable(isNavigable());
		params.setChildren(getSubMenuItems());
		params.setSourceDescription(getSourceDescription());
		params.setActionDisplayType(getActionDisplayType());
		return MenuItemFactory.getInstance().createMenuItem(params);
	}

	/**
	 * Creates a set of actions that apply to this MenuItem.
	 *
	 * @return IXstAction[] or null
	 */
	private IXstAction[] getActions() {
		// With no actions this returns null, not an empty array, so the possible actions must be
		// checked for null.
		if (this.actionConfigs_ == null || this.actionConfigs_.size() == 0) {
			return null;
		} else {
			List<IXstAction> actions = new ArrayList<IXstAction>();
			for (ActionConfig actionConfig : actionConfigs_) {
				// One action per config, in configuration order.
				actions.add(actionConfig.getAction(null));
			}
			return actions.toArray(new IXstAction[actions.size()]);
		}
	}

	/**
	 * @return The sub-menu items of this menu item
	 */
	private IMenuItem[] getSubMenuItems() {
		// Unlike getActions, this returns an empty array when there are no children. Order matches
		// the configured order.
		final IMenuItem[] subMenuItems = new IMenuItem[this.menuItems_.size()];
		int i = 0;
		for (MenuItemConfig menuItemConfig : menuItems_) {
			subMenuItems[i++] = menuItemConfig.getMenuItem();
		}
		return subMenuItems;
	}

	/**
	 * Sets the key used to obtain a MenuItem object.
	 * 
	 * @param argKey
	 */
	private void setMenuKey(String argKey) {
		this.menuKey_ = argKey;
	}

	/**
	 * @return The menu item key
	 */
	private String getMenuKey() {
		return menuKey_;
	}

	/**
	 * Sets the key under which a sub-menu is stored in the menu model.
	 * 
	 * @param argKey
	 *            The menu key
	 */
	private void setSubMenuReferenceKey(String argKey) {
		this.subMenuReferenceKey_ = argKey;
	}

	/**
	 * Gets the menu key under which sub menus are registered
	 * 
	 * @return String The menu key which is used to create keys of sub-menu
	 *         items.
	 */
	private String getSubMenuReferenceKey() {
		return this.subMenuReferenceKey_;
	}

	/**
	 * Sets the indicator determining if this menu item is a navigable menu item
	 * that results in the selected item being used to calculate the value of a
	 * set of sub-menu items based on the current menu item.
	 * 
	 * @param navigable
	 *            boolean The indicator determing if the MenuItem is a navigable
	 *            menu item with sub-menu items determined by navigation.
	 */
	private void setNavigable(boolean navigable) {
		this.navigable_ = navigable;
	}

	/**
	 * Gets the indicator determining if the MenuItem is a navigable menu item
	 * with sub-menu items determined by navigation.
	 * 
	 * @return boolean The indicator determing if the MenuItem is a navigable
	 *         menu item with sub-menu items determined by navigation.
	 */
	private boolean isNavigable() {
		return this.navigable_;
	}

	/**
	 * Sets the ActionDisplayType for the MenuItem.
	 * 
	 * @param actionDisplayType
	 */
	private void setActionDisplayType(
			ActionDisplayType actionDisplayType) {
		this.actionDisplayType_ = actionDisplayType;
	}

	/**
	 * Returns the ActionDisplayType.
	 * 
	 * @return ActionDisplayType
	 */
	private ActionDisplayType getActionDisplayType() {
		return actionDisplayType_;
	}
}
