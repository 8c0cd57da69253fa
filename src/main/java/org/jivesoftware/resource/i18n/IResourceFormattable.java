package org.jivesoftware.resource.i18n;

/**
 * An IFormattable that references external resources while formatting.
 */
public interface IResourceFormattable extends IFormattable {

    /**
     * Set the name of the base bundle to use for formatting.
     *
     * @param resourceBundleName name of base bundle
     */
    public void setResourceBundleName(String resourceBundleName);

} // end of interface IResourceFormattable
