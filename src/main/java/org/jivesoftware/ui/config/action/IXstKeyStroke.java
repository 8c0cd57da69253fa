package org.jivesoftware.ui.config.action;

import javax.swing.KeyStroke;

/**
 * Wrapper for specifying a key stroke.
 */
public interface IXstKeyStroke extends IXstActionKey {

    /**
     * Gets the label.
     * 
     * @return The label
     */
    public String getDisplayText();

    /**
     * Returns the keyStroke.
     * 
     * @return KeyStroke
     */
    public KeyStroke getKeyStroke();

    /**
     * Returns the name.
     * 
     * @return String
     */
    public String getName();

    /**
     * Sets the key stroke text (display text for menu items).
     * 
     * @param text The label to set
     */
    public void setDisplayText(String text);

    /**
     * Sets the keyStroke.
     * 
     * @param keySroke The keyStroke to set
     */
    public void setKeyStroke(KeyStroke keySroke);

    /**
     * Returns a String representation of the key stroke.
     * 
     * @return String
     */
    @Override
    String toString();
}
