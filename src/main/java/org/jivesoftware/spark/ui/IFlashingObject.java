package org.jivesoftware.spark.ui;

/**
 * Buddy entry that can flash inside a contact group. Flashing is started and stopped for a
 * specific group.
 */
public interface IFlashingObject extends IBuddyEntry{

    /**
     * Flashes the <code>ContactItem</code> in a <code>ContactGroup</code>.
     * @param contactGroup the contact group.
     */
    void flashItem(IContactGroup contactGroup);

    /**
     * Stops any flashing for this <code>ContactGroup</code>.
     * @param contactGroup the contact group.
     */
    void stopFlashItem(IContactGroup contactGroup);

    /**
     * Returns true if this <code>ContactItem</code> is currently flashing.
     *
     * @return true if this <code>ContactItem</code> is currently flashing.
     */
    boolean isFlashing();
}
