package org.jivesoftware.ui.config.menu;

import dtv.util.config.IConfigObject;
import dtv.util.config.IHasSourceDescription;

/**
 * Configurable URL link; parameters arrive as config objects keyed by property name, and the
 * source description records where the link came from.
 */
public interface IUrlLink extends IHasSourceDescription {
    
    /**
     * Sets the specified parameter.
     * 
     * @param propertyName the name of the property to set.
     * @param value the value to set
     */
    void setParameter(String propertyName, IConfigObject value);
    
    
    /**
     * Sets the {@code String} description of this UrlLink's origin.
     * 
     * @param sourceDesc the identification of the source from which this
     *        URL derived.  For example, this might be something like "Account page
     *        of Acme Site".
     */
    void setSourceDescription(String sourceDesc);
}
