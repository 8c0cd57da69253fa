package org.jivesoftware.ui.components.ui.form;

import javax.swing.JComponent;

import org.jivesoftware.ui.components.ui.IXstViewComponent;
import org.jivesoftware.ui.model.IFormModel;
import org.jivesoftware.ui.mvc.IModelView;

/**
 * A form field view that is set up from an IFormComponentConfig and can return a config that
 * recreates its current state.
 */
public interface IFormComponent<T extends IFormModel> extends IModelView, IXstViewComponent {
    
    /**
     * Interface fields are implicitly public static final. A fresh Object equals only itself, so
     * this key cannot collide with any other key.
     */
    Object CONFIG_PROPERTY_KEY = new Object();
    
    /**
     * Initializes the component from the given configuration
     */
    void init(IFormComponentConfig<?> argConfig);
    
    /**
     * Return the configuration for this field.  Note that this configuration 
     * could be the result of the component being scrubbed such as in the property 
     * view, which would allow for specific edits.  This configuration can be
     * reapplied to the field which will transform it back into the state it was in
     * when the config was generated.
     * @return The configuration for this field
     */
    IFormComponentConfig<?> getConfig();
    
    /**
     * Sets the configuration for the component
     */
    void setConfig(IFormComponentConfig<?> argConfig);
    
    /**
     * Gets the container for the component.
     * @return The container for the component.
     */
    JComponent getContainer();

}
