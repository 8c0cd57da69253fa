package org.jivesoftware.sparkimpl.preference.ui.color;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.MouseEvent;

import org.jdesktop.swingx.JXPanel;

/**
 * A grid of colour cells, painted by a SwatchPanelPainter. A subclass sets the grid in
 * {@link #initValues()}: the size of a cell, the number of cells across and down, and the gap
 * between cells. The colours run row by row; by default the first column holds greys from white
 * to black and each other column one hue, from light at the top to dark at the bottom.
 */
abstract class SwatchPanel extends JXPanel {

    private static final long serialVersionUID = -5289384592049811837L;

    protected Dimension swatchSize;
    protected Dimension numSwatches;
    protected Dimension gap;

    protected Color[] colors;

    public SwatchPanel() {
        initValues();
        initColors();
        setOpaque(false);
        // An empty tool tip registers the panel, so getToolTipText(MouseEvent) names each cell.
        setToolTipText("");
        setBackgroundPainter(new SwatchPanelPainter<JXPanel>(colors, numSwatches, swatchSize, gap));
    }

    /**
     * Sets swatchSize, numSwatches and gap.
     */
    protected abstract void initValues();

    /**
     * Fills colors, one per cell, row by row.
     */
    protected void initColors() {
        int columns = numSwatches.width;
        int rows = numSwatches.height;
        colors = new Color[columns * rows];
        for (int row = 0; row < rows; row++) {
            // From light (top) to dark (bottom): saturation rises to full, then brightness falls.
            float position = rows > 1 ? (float) row / (rows - 1) : 0.5f;
            float saturation = Math.min(1.0f, 0.25f + 1.5f * position);
            float brightness = Math.min(1.0f, 1.5f - position);
            for (int column = 0; column < columns; column++) {
                Color color;
                if (column == 0) {
                    int grey = Math.round(255 * (1.0f - position));
                    color = new Color(grey, grey, grey);
                }
                else {
                    float hue = (float) (column - 1) / (columns - 1);
                    color = Color.getHSBColor(hue, saturation, brightness);
                }
                colors[row * columns + column] = color;
            }
        }
    }

    public Dimension getPreferredSize() {
        int width = numSwatches.width * (swatchSize.width + gap.width) - gap.width;
        int height = numSwatches.height * (swatchSize.height + gap.height) - gap.height;
        return new Dimension(width, height);
    }

    public Dimension getMinimumSize() {
        return getPreferredSize();
    }

    public Dimension getMaximumSize() {
        return getPreferredSize();
    }

    /**
     * @param x the x coordinate in the panel.
     * @param y the y coordinate in the panel.
     * @return the colour of the cell there, or null outside the cells (in a gap or past the grid).
     */
    public Color getColorForLocation(int x, int y) {
        if (x < 0 || y < 0) {
            return null;
        }
        int column = x / (swatchSize.width + gap.width);
        int row = y / (swatchSize.height + gap.height);
        if (column >= numSwatches.width || row >= numSwatches.height
                || x % (swatchSize.width + gap.width) >= swatchSize.width
                || y % (swatchSize.height + gap.height) >= swatchSize.height) {
            return null;
        }
        int index = row * numSwatches.width + column;
        return index < colors.length ? colors[index] : null;
    }

    public String getToolTipText(MouseEvent e) {
        Color color = getColorForLocation(e.getX(), e.getY());
        if (color == null) {
            return null;
        }
        return color.getRed() + ", " + color.getGreen() + ", " + color.getBlue();
    }
}
