package org.jivesoftware.ui.context;

import dtv.util.config.ParameterListConfig;

/**
 * Defines what, and how to access, component rendering state properties.
 * 
 * 
 */
public interface IComponentState {

    /**
     * Returns the component name.
     * 
     * @return {@link String}.
     */
    public String getComponentName();

    /**
     * Returns the current component parameters.
     * 
     * @return {@link ParameterListConfig}.
     */
    public ParameterListConfig getParameters();

    /**
     * Indicates whether or not the component is currently enabled.
     * 
     * @return {@link boolean}.
     */
    public boolean isEnabled();

    /**
     * Indicates whether or not the component is currently visible.
     * 
     * @return {@link boolean}.
     */
    public boolean isVisible();

}
