package org.jivesoftware.ui.context;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;

/**
 * Declares a contract for positioning an <code>Object</code> of a specific size
 * within a container of a specific size.
 * 
 * 
 */
interface IPositioner {

    /**
     * Assumes an {@link Insets margin} of zero.
     * 
     * @param position    {@link Point#setLocation(Point) set} the return
     *                    value.
     * @param objSize     {@link Dimension}.
     * @param maxSize     {@link Dimension}.
     */
    public void getPosition(Point position, Dimension objSize,
            Dimension maxSize);

    /**
     * 
     * @param position    {@link Point#setLocation(Point) set} the return
     *                    value.
     * @param objSize     {@link Dimension}.
     * @param maxSize     {@link Dimension}.
     * @param margin      {@link java.awt.Insets}.
     */
    public void getPosition(Point position, Dimension objSize,
            Dimension maxSize, Insets margin);

}
