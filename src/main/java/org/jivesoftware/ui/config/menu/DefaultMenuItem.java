package org.jivesoftware.ui.config.menu;

import dtv.util.MutableString;

import javax.swing.Icon;

import org.jivesoftware.resource.i18n.LocaleManager;
import org.jivesoftware.ui.config.action.ActionChooser;
import org.jivesoftware.ui.config.action.ActionDisplayType;
import org.jivesoftware.ui.config.action.IXstAction;
import org.jivesoftware.ui.model.IMenuModel;
import org.jivesoftware.ui.model.IStationModel;
import org.jivesoftware.ui.model.StationModelMgr;

/**
 * A menu item built from MenuItemParameters. Its action is the most accessible of its possible
 * actions; its title and tool tip come from that action unless set. A sub menu reference key
 * names another menu of the station's menu model whose children this item opens.
 */
public class DefaultMenuItem implements IMenuItem {
	private static final IMenuItem[] NO_ITEMS = new IMenuItem[0];

	private final String menuKey_;
	private final String subMenuReferenceKey_;
	private final IXstAction[] possibleActions_;
	private final boolean navigable_;
	private final IMenuItem[] children_;
	private final String sourceDescription_;
	private ActionDisplayType actionDisplayType_;
	private IMenuItem parentMenu_;
	private Icon icon_;
	private String tooltip_;

	public DefaultMenuItem(MenuItemParameters argParams) {
		menuKey_ = argParams.getMenuKey();
		subMenuReferenceKey_ = argParams.getSubMenuReferenceKey();
		possibleActions_ = argParams.getPossibleActions();
		navigable_ = argParams.isNavigable();
		children_ = (argParams.getChildren() != null) ? argParams.getChildren() : NO_ITEMS;
		sourceDescription_ = argParams.getSourceDescription();
		actionDisplayType_ = argParams.getActionDisplayType();
	}

	/**
	 * Links the children to this item, down the whole tree.
	 */
	@Override
	public void initialize() {
		for (IMenuItem child : children_) {
			child.setParentMenu(this);
			child.initialize();
		}
	}

	@Override
	public String getMenuKey() {
		return menuKey_;
	}

	@Override
	public IMenuItem getParentMenu() {
		return parentMenu_;
	}

	@Override
	public void setParentMenu(IMenuItem argParentMenu) {
		parentMenu_ = argParentMenu;
	}

	@Override
	public Icon getIcon() {
		return icon_;
	}

	@Override
	public void setIcon(Icon argIcon) {
		icon_ = argIcon;
	}

	@Override
	public IMenuItem[] getChildren() {
		return children_;
	}

	/**
	 * @return the children of the menu registered under the key in the current station's menu
	 *         model; this item's own children for an empty key; none when there is no such menu
	 */
	@Override
	public IMenuItem[] getChildrenFromKey(String argSubMenuReferenceKey) {
		if (argSubMenuReferenceKey == null || argSubMenuReferenceKey.length() == 0) {
			return getChildren();
		}
		IStationModel station = StationModelMgr.getInstance().getStationModel();
		IMenuModel menuModel = (station != null) ? station.getMenuModel() : null;
		IMenuItem menu = (menuModel != null) ? menuModel.getMenu(argSubMenuReferenceKey) : null;
		return (menu != null) ? menu.getChildren() : NO_ITEMS;
	}

	/**
	 * @return the most accessible possible action, or null when there is none
	 */
	@Override
	public IXstAction getAction() {
		return new ActionChooser(possibleActions_).getMostAccessibleAction();
	}

	/**
	 * @return the action's name, else the menu key (translated when it is a translation key)
	 */
	@Override
	public MutableString getMenuTitle() {
		IXstAction action = getAction();
		if (action != null && action.getActionName() != null) {
			return action.getActionName();
		}
		return LocaleManager.getInstance().getRegisteredString(menuKey_);
	}

	/**
	 * @return the tool tip (translated when it is a translation key)
	 */
	@Override
	public MutableString getMenuDescription() {
		return LocaleManager.getInstance().getRegisteredString(getTooltip());
	}

	/**
	 * @return the tool tip set, else the action's
	 */
	@Override
	public String getTooltip() {
		if (tooltip_ != null) {
			return tooltip_;
		}
		IXstAction action = getAction();
		return (action != null) ? action.getToolTip() : null;
	}

	@Override
	public void setTooltip(String argTooltip) {
		tooltip_ = argTooltip;
	}

	@Override
	public ActionDisplayType getActionDisplayType() {
		return actionDisplayType_;
	}

	@Override
	public void setActionDisplayType(ActionDisplayType argActionDisplayType) {
		actionDisplayType_ = argActionDisplayType;
	}

	@Override
	public String getSubMenuReferenceKey() {
		return subMenuReferenceKey_;
	}

	/**
	 * @return whether choosing this item navigates into sub menu items
	 */
	public boolean isNavigable() {
		return navigable_;
	}

	@Override
	public String getSourceDescription() {
		return sourceDescription_;
	}

	@Override
	public String toString() {
		return "MenuItem[" + menuKey_ + "]";
	}
}
