package org.jivesoftware.ui.context;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * A type-safe enumeration of relative positions between an <code>Object</code>
 * and a container in which the <code>Object</code> is to be placed.
 * 
 * 
 */
public class RelativePosition {

    /**
     * Like the name implies, this position places an <code>Object</code> in the
     * top-left of the container.
     */
    public static final RelativePosition TOP_LEFT             = new RelativePosition(
            "TOP_LEFT",     new DefaultPositioner() {

        /**
         * {@inheritDoc}
         */
        @Override
        protected void getPositionImpl(Point result, Dimension objSize,
                Dimension maxSize, Insets margin) {
            // Only the margin is used; objSize and maxSize play no part for this corner.
            result.x = margin.left;
            result.y = margin.top;
        }

    });

    /**
     * Positions the <code>Object</code> on the vertical center-line of the
     * container, adjacent to the top boundary.
     */
    public static final RelativePosition TOP                  = new RelativePosition(
            "TOP",          new DefaultPositioner() {

        /**
         * {@inheritDoc}
         */
        @Override
        protected void getPositionImpl(Point result, Dimension objSize,
                Dimension maxSize, Insets margin) {
            // Integer division rounds each half down, and the margin is ignored on the centred
            // axis. For a container width of 101 and an object width of 20, x = 50 - 10 = 40.
            result.x = (maxSize.width / 2) - (objSize.width / 2);
            result.y = margin.top;
        }

    });

    /**
     * Positions the <code>Object</code> adjacent to the top-right corner of the
     * container.
     */
    public static final RelativePosition TOP_RIGHT            = new RelativePosition(
            "TOP_RIGHT",    new DefaultPositioner() {

        /**
         * {@inheritDoc}
         */
        @Override
        protected void getPositionImpl(Point result, Dimension objSize,
                Dimension maxSize, Insets margin) {
            // The object's right edge lands margin.right in from the container's right edge. For
            // width 100, object 30 and margin 5, x = 65. If the object is wider than the
            // container, x goes negative.
            result.x = maxSize.width - objSize.width - margin.right;
            result.y = margin.top;
        }

    });

    /**
     * Places the <code>Object</code> on the same center-line as the container
     * but adjacent to the boundary on the right.
     */
    public static final RelativePosition RIGHT                = new RelativePosition(
            "RIGHT",    new DefaultPositioner() {

        /**
         * {@inheritDoc}
         */
        @Override
        protected void getPositionImpl(Point result, Dimension objSize,
                Dimension maxSize, Insets margin) {
            result.x = maxSize.width - objSize.width - margin.right;
            result.y = (maxSize.height / 2) - (objSize.height / 2);
        }

    });

    /**
     * Places the <code>Object</code> near the bottom-right corner of the
     * container.
     */
    public static final RelativePosition BOTTOM_RIGHT         = new RelativePosition(
            "BOTTOM_RIGHT", new DefaultPositioner() {

        /**
         * {@inheritDoc}
         */
        @Override
        protected void getPositionImpl(Point result, Dimension objSize,
                Dimension maxSize, Insets margin) {
            result.x = maxSize.width - objSize.width - margin.right;
            // The same rule applies vertically from the bottom. For height 50, object 20 and
            // margin 4, y = 26.
            result.y = maxSize.height - objSize.height - margin.bottom;
        }

    });

    /**
     * Places the <code>Object</code> on the same center-line as the container
     * but adjacent to the boundary on the bottom.
     */
    public static final RelativePosition BOTTOM               = new RelativePosition(
            "BOTTOM",       new DefaultPositioner() {

        /**
         * {@inheritDoc}
         */
        @Override
        protected void getPositionImpl(Point result, Dimension objSize,
                Dimension maxSize, Insets margin) {
            result.x = (maxSize.width / 2) - (objSize.width / 2);
            result.y = maxSize.height - objSize.height - margin.bottom;
        }

    });

    /**
     * Places the <code>Object</code> in the bottom left-hand side of the
     * container.
     */
    public static final RelativePosition BOTTOM_LEFT          = new RelativePosition(
            "BOTTOM_LEFT",  new DefaultPositioner() {

        /**
         * {@inheritDoc}
         */
        @Override
        protected void getPositionImpl(Point result, Dimension objSize,
                Dimension maxSize, Insets margin) {
            result.x = margin.left;
            result.y = maxSize.height - objSize.height - margin.bottom;
        }

    });

    /**
     * Places the <code>Object</code> on the same center-line as the container
     * but adjacent to the boundary on the left.
     */
    public static final RelativePosition LEFT                 = new RelativePosition(
            "LEFT",         new DefaultPositioner() {

        /**
         * {@inheritDoc}
         */
        @Override
        protected void getPositionImpl(Point result, Dimension objSize,
                Dimension maxSize, Insets margin) {
            result.x = margin.left;
            result.y = (maxSize.height / 2) - (objSize.height / 2);
        }

    });

    /**
     * Places the <code>Object</code> on the center of the container.
     */
    public static final RelativePosition CENTER               = new RelativePosition(
            "CENTER",       new DefaultPositioner() {

        /**
         * {@inheritDoc}
         */
        @Override
        protected void getPositionImpl(Point result, Dimension objSize,
                Dimension maxSize, Insets margin) {
            // Both axes are centred and the margin is never read, so the three- and four-argument
            // calls give the same result.
            result.x = (maxSize.width / 2) - (objSize.width / 2);
            result.y = (maxSize.height / 2) - (objSize.height / 2);
        }

    });

    /**
     * The default relative position for components.  Currently defined as
     * {@link RelativePosition#CENTER}.
     */
    public static final RelativePosition DEFAULT              = CENTER;
    private static final Logger logger_ = Logger.getLogger(
            RelativePosition.class);

    /**
     * Must stay without an initializer. Static fields initialize in textual order, so the
     * constants above are built first and fill this map through the constructor. An initializer
     * here would run afterwards and replace the map they filled.
     */
    private static Map<String, RelativePosition> values_;

    /**
     * Returns the {@link RelativePosition} identified by the specified name,
     * or {@link #DEFAULT} if there is none.
     * 
     * @param name of the position
     * @return {@link RelativePosition}.
     */
    public static RelativePosition forName(String name) {

        // A null name returns DEFAULT with no warning, unlike an unknown name.
        if (name == null) {
            return DEFAULT;
        }

        // The name is normalized the same way as at registration, so " center " and "Center" both
        // find CENTER.
        RelativePosition foundType = values_.get(name.trim().toUpperCase());

        // An unknown name never yields null. It logs a warning and falls back to DEFAULT.
        if (foundType == null) {
            logger_.warn(new StringBuilder().append(
                    RelativePosition.class.getName()).append(" does not contain an ").append(
                            "instance identified by [").append(name).append("]!  ").append(
                                    "Returning default [").append(DEFAULT).append("]")
                    .toString());
            foundType = DEFAULT;
        }

        return foundType;
    }

    /**
     * Returns all of the available instances of
     * <code>RelativePosition</code>.
     * 
     * @return {@link Collection} of <code>RelativePosition</code>s.
     */
    public static Collection<RelativePosition> getValues() {
        // This is a view of the registry map in HashMap order, not declaration order. Removing
        // through it also removes the position from forName lookups.
        return values_.values();
    }

    /**
     * Internal ctor.
     * 
     * @param name        {@link String}.
     * @param positioner  {@link IPositioner}.
     */
    private RelativePosition(String name, IPositioner positioner) {

        this.name_ = name;
        this.positioner_ = positioner;

        // Creating the map lazily is what lets each constant register itself during static
        // initialization, before any later static field is set.
        if (values_ == null) {
            values_ = new HashMap<String, RelativePosition>();
        }

        // Positions are keyed by trimmed, upper-cased name. A second position with the same name
        // would replace the first in the map.
        values_.put(name.trim().toUpperCase(), this);
    }
    private final String name_;

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean equals(Object obj) {

        if (obj == this) {
            return true;
        } else if (!(obj instanceof RelativePosition)) {
            return false;
        }

        // Equality and hashCode both rest on name_ alone, which keeps them consistent with each
        // other.
        return ((RelativePosition) obj).name_.equals(name_);
    }
    private final IPositioner positioner_;

    /**
     * Calls the implementation defined in {@link #positioner_}.
     * 
     * @param position    {@link java.awt.Point#setLocation(java.awt.Point) set}
     *                    the return value.
     * @param objSize     {@link java.awt.Dimension}.
     * @param maxSize     {@link java.awt.Dimension}.
     */
    public void getPosition(Point position, Dimension objSize,
            Dimension maxSize) {
        // The three-argument form passes through to a positioner that uses a zero margin.
        positioner_.getPosition(position, objSize, maxSize);
    }

    /**
     * Calls the implementation defined in {@link #positioner_}.
     * 
     * @param position    {@link java.awt.Point#setLocation(java.awt.Point) set}
     *                    the return value.
     * @param objSize     {@link java.awt.Dimension}.
     * @param maxSize     {@link java.awt.Dimension}.
     * @param margin      {@link java.awt.Insets}.
     */
    public void getPosition(Point position, Dimension objSize,
            Dimension maxSize, Insets margin) {
        positioner_.getPosition(position, objSize, maxSize, margin);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int hashCode() {
        return name_.hashCode();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String toString() {
        return name_;
    }

}
