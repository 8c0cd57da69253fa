package org.jivesoftware.ui.components.ui.overlay;

/**
 * Provides an ability to align a text or an image either horizontally or vertically.
 * 
 */
public interface Alignable {

    /**
     * Name of the property change event that setOrientation is expected to fire. Listeners must
     * match this exact string.
     */
    public static final String PROPERTY_ORIENTATION = "orientation";
    
    /**
     * Determines whether this object supports vertical orientation.
     * 
     * @return <code>true</code> if vertical orientation is supported, <code>false</code> otherwise.
     */
    boolean supportVerticalOrientation();

    /**
     * Determines whether this object supports horizontal orientation.
     * 
     * @return <code>true</code> if horizontal orientation is supported, <code>false</code> otherwise.
     */
    boolean supportHorizontalOrientation();

    /**
     * Changes object orientation.
     * 
     * Calling this method should fire <code>PROPERTY_ORIENTATION</code> property change event.
     * 
     * @param orientation Required orientation
     */
    void setOrientation(int orientation);
    
    /**
     * Returns object orientation.
     * 
     * @return Object orientation
     */
    int getOrientation();
}
