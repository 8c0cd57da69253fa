package org.jivesoftware.sparkimpl.preference.ui.color;

import java.awt.Dimension;

/**
 * The MainSwatchPanel class is the main palette of colors to choose from in Paint Panel.
 */
class MainSwatchPanel extends SwatchPanel {
    /**
     * A 17 by 5 grid, so 85 cells of 15x15 pixels with 1-pixel gaps.
     */
    protected void initValues() {
        swatchSize = new Dimension(15, 15);
        numSwatches = new Dimension(17, 5);
        gap = new Dimension(1, 1);
    }
}
