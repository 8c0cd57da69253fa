package org.jivesoftware.spark.ui;

import javax.swing.Icon;
import javax.swing.ImageIcon;

import org.jivesoftware.smack.packet.Presence;

/**
 * Provides custom handling of a ContactItem.
 */
public interface ContactItemHandler {

    /**
     * Handles the presence of the ContactItem.
     *
     * @param item the ContactItem.
     * @param presence the Presence.
     * @return true if the presence was handled.
     */
    boolean handlePresence(IItem item, Presence presence);

    /**
     * Returns the Icon associated with the contact item.
     *
     * @param jid the JID of the ContactItem.
     * @return the Icon associated with this ContactItem.
     */
    Icon getIcon(String jid);

    /**
     * Returns the tab icon for the given presence.
     *
     * @param presence the Presence.
     * @return the tab icon.
     */
    ImageIcon getTabIcon(Presence presence);

    /**
     * Handle double clicking on a ContactItem.
     *
     * @param item the ContactItem selected.
     * @return the result of handling the double click.
     */
    boolean handleDoubleClick(IItem item);
}
