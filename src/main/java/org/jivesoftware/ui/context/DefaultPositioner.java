/*
 * Computes where an object of a given size sits inside a container, writing the answer into a
 * Point the caller supplies. Both public overloads are final: the short one forwards with zero
 * insets, and the long one checks the arguments and swaps a null margin for zero insets. It then
 * hands the call to getPositionImpl, which each subclass overrides to fill in the coordinates.
 * Afterwards it logs the result. The log entries go to the logger registered for RelativePosition.
 */
package org.jivesoftware.ui.context;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;

import org.apache.log4j.Logger;

/**
 * {@link IPositioner} that throws an {@link IllegalArgumentException} if
 * preconditions aren't met.
 */
abstract class DefaultPositioner
        implements IPositioner {

    /**
     * This one instance is shared by every positioner and Insets fields are public, so
     * getPositionImpl must read margin and never write to it.
     */
    private static final Insets NO_MARGIN = new Insets(0, 0, 0, 0);
    private static final Logger logger_ = Logger
            .getLogger(RelativePosition.class);

    /**
     * {@inheritDoc}
     */
    @Override
    public final void getPosition(Point position, Dimension objSize,
            Dimension containerSize) {
        getPosition(position, objSize, containerSize, NO_MARGIN);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void getPosition(Point position, Dimension objSize,
            Dimension containerSize, Insets margin) {

        // The null position is checked first, so it is the error reported when the sizes are also
        // null.
        if (position == null) {
            throw new IllegalArgumentException(
                    "Position passed by reference cannot be null!");
        } else if ((objSize == null) || (containerSize == null)) {
            throw new IllegalArgumentException(
                    "Neither object size nor container size can be null!");
        }

        // A null margin behaves like zero insets; for example, TOP_LEFT then yields (0, 0).
        if (margin == null) {
            margin = NO_MARGIN;
        }

        // Nothing is returned; the subclass overwrites position.x and position.y in place.
        getPositionImpl(position, objSize, containerSize, margin);

        // The message is only built when debug is enabled, so the string concatenation costs
        // nothing otherwise.
        if (logger_.isDebugEnabled()) {
            logger_.info(new StringBuilder().append("Position [").append(
                    position).append("] calculated.  ").append(
                            "objSize::containerSize::margin = [").append(objSize).append("::")
                    .append(containerSize).append("::").append(margin)
                    .append("].").toString());
        }
    }

    /**
     * Nested-class implementation.
     * 
     * @param position    {@link java.awt.Point}.
     * @param objSize     {@link java.awt.Dimension}.
     * @param maxSize     {@link java.awt.Dimension}.
     * @param margin      {@link java.awt.Insets}.
     */
    protected abstract void getPositionImpl(Point position, Dimension objSize,
            Dimension maxSize, Insets margin);

}
