package org.jivesoftware.ui.components.ui;

/**
 * A component that carries a {@link UIShape}, which decides the outline its border and
 * background are painted with.
 */
public interface IShapedComponent {

    /**
     * Returns the shape of this component.
     *
     * @return the shape, or null if none was set.
     */
    UIShape getUIShape();

    /**
     * Sets the shape of this component.
     *
     * @param shape the new shape.
     */
    void setUIShape(UIShape shape);
}
