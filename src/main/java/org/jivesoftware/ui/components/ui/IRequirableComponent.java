package org.jivesoftware.ui.components.ui;

/**
 * A form component that can be marked as required, i.e. one the user must fill in.
 */
public interface IRequirableComponent {

    /**
     * Returns whether a value must be entered in this component.
     *
     * @return true if the component is required.
     */
    boolean isRequired();

    /**
     * Marks whether a value must be entered in this component.
     *
     * @param required true if the component is required.
     */
    void setRequired(boolean required);
}
