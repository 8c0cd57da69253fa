package org.jivesoftware.spark;

import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;

/**
 * Listener for registering context menus.
 */
public interface ContextMenuListener {

    /**
     * Called when a context menu is popping up over a Component.
     *
     * @param component the component the menu should be associated with.
     * @param menu      the menu that contains all of the menu items.
     */
    public void poppingUp(Object component, JPopupMenu menu);

    /**
     * Invoked when the Track Popup menu is going away.
     */
    public void poppingDown(JPopupMenu popup);

    /**
     * Handle the default action.
     *
     * @return if handled the default action, return true. If not, simple return false.
     */
    public boolean handleDefaultAction(MouseEvent e);
}
