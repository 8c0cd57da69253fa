package org.jivesoftware.ui.components.ui.form;

import org.jivesoftware.ui.config.action.IXstActionKey;

/**
 * Form keys are comparable with one another, so they can be sorted.
 */
public interface IFormKey extends IXstActionKey, Comparable<IFormKey> {

    /**
     * Gets the form key name
     * @return The form key name
     */
    String getName();
    
}
