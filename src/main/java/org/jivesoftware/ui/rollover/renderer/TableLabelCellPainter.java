package org.jivesoftware.ui.rollover.renderer;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;

import javax.swing.JComponent;

import org.jivesoftware.spark.core.util.ColorUtil;
import org.jivesoftware.ui.components.panes.AbstractBasicPainter;

/**
 * Paints the background of a table cell: a gradient of the system colour when the row is
 * selected (the cell then writes in white), else alternating white and tinted rows; the cell
 * that has the focus gets an outline in the system colour.
 */
public class TableLabelCellPainter<T> extends AbstractBasicPainter<T> {

	private final JComponent comp;

	private final boolean isSelected;

	private final boolean isFocused;

	private final int row;

	/**
	 * @param comp
	 *            the cell painted
	 * @param isSelected
	 *            whether the cell's row is selected
	 * @param isFocused
	 *            whether the cell has the focus
	 * @param row
	 *            the cell's row, for the alternating background
	 */
	public TableLabelCellPainter(JComponent comp, boolean isSelected, boolean isFocused, int row) {
		this.comp = comp;
		this.isSelected = isSelected;
		this.isFocused = isFocused;
		this.row = row;
	}

	@Override
	public void doPaint(Graphics2D g, T object, int width, int height) {
		Color system = ColorUtil.getSystemColor();
		if (isSelected) {
			Color light = ColorUtil.getSysLighterColor(system, 0.8);
			g.setPaint(new GradientPaint(0, 0, light, 0, height * 4 / 5, system, true));
			g.fillRect(0, 0, width, height);
		} else {
			g.setColor(row % 2 == 0 ? Color.WHITE : ColorUtil.getSysLighterColor(system, 0.06));
			g.fillRect(0, 0, width, height);
		}
		if (isFocused && comp.isEnabled()) {
			g.setColor(ColorUtil.darker(system, 0.2));
			g.drawRect(0, 0, width - 1, height - 1);
		}
	}

}
