package org.jivesoftware.ui.components.table;

import org.jdesktop.swingx.painter.Painter;

/**
 * An interface for controlling a painter of a component's background.
 */
interface BackgroundPaintable {

    /**
     * Returns the optional component's painter.
     * 
     * @return a background painter or null if none.
     */
    public Painter getBackgroundPainter();
    
    /**
     * Sets the component's optional background painter.
     * 
     * @param painter the background painter
     */
    public void setBackgroundPainter(Painter painter);

    /**
     * Returns a flag indicating whether the painter is allowed to paint
     * onto border insets or not.
     * 
     * @return whether the Painter is allowed to paint the border insets
     */
    public boolean isPaintBorderInsets();

    /** 
     * Sets the flag indicating whether the Painter is allowed to 
     * paint the border insets or not.
     * 
     * @param paintBorderInsets whether the border insets may be painted
     * @see #isPaintBorderInsets()
     */
    public void setPaintBorderInsets(boolean paintBorderInsets);
}
