package org.jivesoftware.spark.ui;

/**
 * Callback interface for contact list events. It covers structural changes, meaning items and
 * groups added or removed, and user interaction with an item: a single click, a double click, and
 * the mouse entering or leaving it. Each method receives the affected item or group.
 */
public  interface ContactListListener {
	   /**
     * Notification the <code>ContactItem</code> has been added.
     *
     * @param iitem the ContactItem.
     */
    public void contactItemAdded(IItem iitem);

    /**
     * Notification the <code>ContactItem</code> has been removed.
     *
     * @param iitem the ContactItem.
     */
    public void contactItemRemoved(IItem iitem);

    /**
     * Notification the <code>ContactGroup</code> has been added.
     *
     * @param contactGroup the ContactGroup.
     */
    public void contactGroupAdded(IContactGroup contactGroup);

    /**
     * Notification the <code>ContactGroup</code> has been removed.
     *
     * @param contactGroup the ContactGroup.
     */
    public void contactGroupRemoved(IContactGroup contactGroup);

    /**
     * Notification that a <code>ContactItem</code> has been clicked single-time.
     *
     * @param iitem the related ContactItem.
     */
    public void contactItemClicked(IItem  iitem);

    /**
     * Notification that a <code>ContactItem</code> has been double-clicked.
     *
     * @param iitem the ContactItem.
     */
    public void contactItemDoubleClicked(IItem iitem);

    /**
     * Notification that the mouse cursor has moved over a <code>ContactItem</code>.
     *
     * @param iitem the related ContactItem.
     */
    public void contactItemMouseEntered(IItem iitem);

    /**
     * Notification that the mouse cursor has moved off of a <code>ContactItem</code>.
     *
     * @param iitem the related ContactItem.
     */
    public void contactItemMouseExited(IItem iitem);
    
}
