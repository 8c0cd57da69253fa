package org.jivesoftware.ui.container.theme;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Insets;

import org.jivesoftware.ui.components.panes.AbstractBasicPainter;
import org.jivesoftware.ui.components.panes.BasicPanel;

/**
 * Paints the background of an emoticon thumbnail panel: white, with a grid of light blue cells
 * of the given size laid from the panel's insets, so each thumbnail sits in a cell.
 */
public class EmoticonPanelPainter<T> extends AbstractBasicPainter<T> {

	private static final Color BACKGROUND = Color.WHITE;

	private static final Color GRID = new Color(189, 211, 240);

	private final BasicPanel panel;

	private final int cellWidth;

	private final int cellHeight;

	/**
	 * @param panel
	 *            the panel painted, whose insets place the grid
	 * @param cellWidth
	 *            width of a cell (thumbnail plus gap)
	 * @param cellHeight
	 *            height of a cell (thumbnail plus gap)
	 */
	public EmoticonPanelPainter(BasicPanel panel, int cellWidth, int cellHeight) {
		this.panel = panel;
		this.cellWidth = Math.max(1, cellWidth);
		this.cellHeight = Math.max(1, cellHeight);
	}

	@Override
	public void doPaint(Graphics2D g, T object, int width, int height) {
		g.setColor(BACKGROUND);
		g.fillRect(0, 0, width, height);

		Insets insets = panel.getInsets();
		int columns = (width - insets.left - insets.right) / cellWidth;
		int rows = (height - insets.top - insets.bottom) / cellHeight;
		if (columns <= 0 || rows <= 0) {
			return;
		}
		int right = insets.left + columns * cellWidth;
		int bottom = insets.top + rows * cellHeight;
		g.setColor(GRID);
		for (int c = 0; c <= columns; c++) {
			int x = insets.left + c * cellWidth;
			g.drawLine(x, insets.top, x, bottom);
		}
		for (int r = 0; r <= rows; r++) {
			int y = insets.top + r * cellHeight;
			g.drawLine(insets.left, y, right, y);
		}
	}

}
