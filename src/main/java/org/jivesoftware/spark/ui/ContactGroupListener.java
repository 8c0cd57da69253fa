package org.jivesoftware.spark.ui;

import java.awt.event.MouseEvent;
import java.util.Collection;

/**
 * Listens to the events of one contact group: clicks on its items, the pointer entering and
 * leaving them, items added and removed, and context menu requests.
 */
public interface ContactGroupListener {

    /**
     * An item of the group was clicked once.
     *
     * @param item the item.
     */
    void contactItemClicked(IItem item);

    /**
     * An item of the group was double-clicked, or Enter was pressed on it.
     *
     * @param item the item.
     */
    void contactItemDoubleClicked(IItem item);

    /**
     * The pointer entered an item.
     *
     * @param item the item.
     */
    void contactItemMouseEntered(IItem item);

    /**
     * The pointer left an item.
     *
     * @param item the item.
     */
    void contactItemMouseExited(IItem item);

    /**
     * An item was added to the group.
     *
     * @param item the item.
     */
    void contactItemAdded(IItem item);

    /**
     * An item was removed from the group.
     *
     * @param item the item.
     */
    void contactItemRemoved(IItem item);

    /**
     * The context menu was requested on one item.
     *
     * @param e    the mouse event.
     * @param item the item, or null when the press was outside every row.
     */
    void showPopup(MouseEvent e, IItem item);

    /**
     * The context menu was requested on several selected items.
     *
     * @param e     the mouse event.
     * @param items the selected items.
     */
    void showPopup(MouseEvent e, Collection<IItem> items);
}
