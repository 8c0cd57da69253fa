package org.jivesoftware.ui.model;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Deque;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.jivesoftware.ui.config.action.IXstAction;
import org.jivesoftware.ui.config.menu.IMenuItem;

/**
 * Keeps the root menus by menu key, the menu shown now and the menus shown before it (for
 * previousMenu). The actions are those of the current menu's items.
 */
public class DefaultMenuModel extends AbstractUIModel implements IMenuModel {
    private static final Logger logger_ = Logger.getLogger(DefaultMenuModel.class);

    private final Map<String, IMenuItem> rootMenus_ = new LinkedHashMap<String, IMenuItem>();
    private final Deque<IMenuItem> history_ = new ArrayDeque<IMenuItem>();
    private IMenuItem currentMenu_;

    public DefaultMenuModel() {
    }

    /**
     * Links every root menu's items to their parents.
     */
    @Override
    public void initialize() {
        for (IMenuItem menu : rootMenus_.values()) {
            menu.initialize();
        }
    }

    @Override
    public IMenuItem getCurrentMenu() {
        return currentMenu_;
    }

    /**
     * @return the root menu with this key, else the first menu item below the roots with it, else
     *         null
     */
    @Override
    public IMenuItem getMenu(String argMenuName) {
        if (argMenuName == null) {
            return null;
        }
        IMenuItem menu = rootMenus_.get(argMenuName);
        if (menu != null) {
            return menu;
        }
        for (IMenuItem root : rootMenus_.values()) {
            menu = find(root, argMenuName);
            if (menu != null) {
                return menu;
            }
        }
        return null;
    }

    /**
     * A root menu with the same key replaces the one added before.
     */
    @Override
    public void addRootMenu(IMenuItem argNewMenu) {
        if (argNewMenu == null) {
            return;
        }
        if (argNewMenu.getMenuKey() == null) {
            logger_.warn("root menu without a menu key ignored (" + argNewMenu.getSourceDescription() + ")");
            return;
        }
        rootMenus_.put(argNewMenu.getMenuKey(), argNewMenu);
    }

    @Override
    public void setCurrentMenu(String argName) {
        IMenuItem menu = getMenu(argName);
        if (menu == null) {
            logger_.warn("no menu [" + argName + "]");
            return;
        }
        setCurrentMenu(menu);
    }

    /**
     * The menu shown before is kept for previousMenu.
     */
    @Override
    public void setCurrentMenu(IMenuItem argMenu) {
        if (argMenu == currentMenu_) {
            return;
        }
        if (currentMenu_ != null) {
            history_.push(currentMenu_);
        }
        currentMenu_ = argMenu;
        refreshMenu();
    }

    /**
     * Evaluates again the visibility of the current menu's actions.
     */
    @Override
    public void refreshMenu() {
        for (IXstAction action : getActions()) {
            action.evaluateVisibility();
        }
    }

    /**
     * Goes back to the menu shown before; stays when there is none.
     */
    @Override
    public void previousMenu() {
        if (!history_.isEmpty()) {
            currentMenu_ = history_.pop();
            refreshMenu();
        }
    }

    @Override
    public boolean isSubMenuCurrent() {
        return currentMenu_ != null && currentMenu_.getParentMenu() != null;
    }

    /**
     * @return the actions of the current menu's items, in item order
     */
    @Override
    public Collection<IXstAction> getActions() {
        List<IXstAction> actions = new ArrayList<IXstAction>();
        if (currentMenu_ != null) {
            for (IMenuItem item : currentMenu_.getChildren()) {
                IXstAction action = item.getAction();
                if (action != null) {
                    actions.add(action);
                }
            }
        }
        return actions;
    }

    @Override
    protected void clearModelImpl() {
        currentMenu_ = null;
        history_.clear();
    }

    private static IMenuItem find(IMenuItem argMenu, String argKey) {
        for (IMenuItem child : argMenu.getChildren()) {
            if (argKey.equals(child.getMenuKey())) {
                return child;
            }
            IMenuItem found = find(child, argKey);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
