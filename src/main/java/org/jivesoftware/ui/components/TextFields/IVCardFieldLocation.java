package org.jivesoftware.ui.components.TextFields;

/**
 * 
 * This class is for provide a refference information,
 * allowed user to locate the field on the container;
 *
 */
public interface IVCardFieldLocation {

    /**
     * Interface constants are implicitly public, static and final.
     */
    static final int HORIZONTAL = 0;
    
    static final int VERTICAL = 1;
}
