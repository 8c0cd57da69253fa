/*
 * Holds the values a DefaultMenuItem is built from: callers fill it through the setters, and
 * DefaultMenuItem's constructor reads each getter once. Nothing is checked here, so unset fields
 * reach the item as null or false.
 */
package org.jivesoftware.ui.config.menu;

import org.jivesoftware.ui.config.action.ActionDisplayType;
import org.jivesoftware.ui.config.action.IXstAction;

/**
 * The values a menu item is built from (see MenuItemConfig.getMenuItem and MenuItemFactory).
 */
public class MenuItemParameters {
	private String menuKey_;
	private String subMenuReferenceKey_;
	private IXstAction[] possibleActions_;
	/**
	 * Starts false, so an item is not navigable unless this is set.
	 */
	private boolean navigable_;
	/**
	 * DefaultMenuItem keeps this array itself, not a copy, and turns null into an empty array, so
	 * null here means an item without children.
	 */
	private IMenuItem[] children_;
	private String sourceDescription_;
	private ActionDisplayType actionDisplayType_;

	public String getMenuKey() {
		return menuKey_;
	}

	public void setMenuKey(String argMenuKey) {
		menuKey_ = argMenuKey;
	}

	public String getSubMenuReferenceKey() {
		return subMenuReferenceKey_;
	}

	public void setSubMenuReferenceKey(String argSubMenuReferenceKey) {
		subMenuReferenceKey_ = argSubMenuReferenceKey;
	}

	/**
	 * @return the actions the item chooses from, or null when it has none
	 */
	public IXstAction[] getPossibleActions() {
		return possibleActions_;
	}

	public void setPossibleActions(IXstAction[] argPossibleActions) {
		possibleActions_ = argPossibleActions;
	}

	public boolean isNavigable() {
		return navigable_;
	}

	public void setNavigable(boolean argNavigable) {
		navigable_ = argNavigable;
	}

	public IMenuItem[] getChildren() {
		return children_;
	}

	public void setChildren(IMenuItem[] argChildren) {
		children_ = argChildren;
	}

	public String getSourceDescription() {
		return sourceDescription_;
	}

	public void setSourceDescription(String argSourceDescription) {
		sourceDescription_ = argSourceDescription;
	}

	public ActionDisplayType getActionDisplayType() {
		return actionDisplayType_;
	}

	public void setActionDisplayType(ActionDisplayType argActionDisplayType) {
		actionDisplayType_ = argActionDisplayType;
	}
}
