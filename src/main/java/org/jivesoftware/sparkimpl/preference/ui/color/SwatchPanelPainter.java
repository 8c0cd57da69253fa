/*
 * Paints a grid of color swatches as a component background. It fills everything white, then draws
 * numSwatches columns by rows of swatchSize cells spaced by gap, taking colors from the array in
 * row-major order. Cells past the end of the array use the system color.
 */
package org.jivesoftware.sparkimpl.preference.ui.color;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Paint;

import org.apache.log4j.Logger;
import org.jdesktop.swingx.painter.ImagePainter;
import org.jivesoftware.spark.core.util.ColorUtil;

public class SwatchPanelPainter<T> extends ImagePainter<T> {
	private static final Logger logger_ = Logger
			.getLogger(SwatchPanelPainter.class);

	private Paint paint;

	private final Dimension gap;
	private final Dimension swatchSize;
	private final Dimension numSwatches;
	private final Color[] colors;

	public SwatchPanelPainter(Color[] colors, Dimension numSwatches,
			Dimension swatchSize, Dimension gap) {
		this.colors = colors;
		this.numSwatches = numSwatches;
		this.swatchSize = swatchSize;
		this.gap = gap;
	}

	
	public void setPaint(Paint paint) {
		Paint old = getPaint();
		this.paint = paint;
		firePropertyChange("paint", old, getPaint());
	}

	
	public Paint getPaint() {
		return paint;
	}

	
	@Override
	public void doPaint(Graphics2D g, T component, int width, int height) {
		paintComponent(g, width, height);
	}

	public void paintComponent(Graphics2D g, int width, int height) {
		

		g.setColor(Color.WHITE);
		g.fillRect(0, 0, width, height);

		for (int row = 0; row < numSwatches.height; row++) {
			// Each row starts one swatch plus one gap lower; with 15-pixel swatches and a 1-pixel
			// gap, row 2 starts at y 32.
			int y = row * (swatchSize.height + gap.height);
			for (int column = 0; column < numSwatches.width; column++) {
				g.setColor(getColorForCell(column, row));
				int x = column * (swatchSize.width + gap.width);
				g.fillRect(x, y, swatchSize.width, swatchSize.height);
			}
		}

	}

	private Color getColorForCell(int column, int row) {
		// Row-major index: in a grid 17 wide, column 3 of row 2 is entry 37.
		int index = row * numSwatches.width + column;
		if (index < colors.length)
			return colors[index];
		return ColorUtil.getSystemColor();
	}

}
