package org.jivesoftware.ui.container.theme;

import java.awt.Color;

/**
 * Class which implements this interface is a observer and wants to get notified if the user
 * choose a color from the swatch chooser panel.
 *
 */
public interface IColorChangeable {

    /**
     * This method will be called if the user choose a color from the swatch chooser panel.
     *
     * @param color The chosen color
     */
    public void fireColorChanged( Color color );
}
