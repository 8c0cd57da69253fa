/*
 * Border hooks for hover and focus, plus a border enable flag.
 */
package org.jivesoftware.ui.components.Border;

public interface IFocusableBorder {
    void handleBorderLost();
    void handleBorderFocused();

    boolean isBorderEnable();
    void setBorderEnable(boolean borderEnabled);
}
