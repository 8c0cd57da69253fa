/*
 * Painter for a room cell's background: a light yellow rounded rectangle when selected, otherwise
 * a slightly lightened system colour when focused, and nothing when neither flag is set.
 * setSelected and setFocused store their flag and repaint the component given to the constructor.
 * doPaint passes the size it receives on to paintComponent.
 */
package org.jivesoftware.spark.ui.conferences;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Paint;

import javax.swing.JComponent;

import org.apache.log4j.Logger;
import org.jivesoftware.spark.core.util.ColorUtil;
import org.jivesoftware.ui.components.panes.AbstractBasicPainter;

public class RoomCellPainter<T> extends AbstractBasicPainter<T> {
	private static final Logger logger_ = Logger.getLogger(RoomCellPainter.class);
	private Paint paint;
	private boolean selected;
	private boolean focused;
	private JComponent comp;

	public RoomCellPainter(JComponent comp) {
		super();
		this.comp = comp;
	}

	public void setPaint(Paint newPaint) {
		Paint old = getPaint();
		paint = newPaint;
		firePropertyChange("paint", old, getPaint());
	}

	public Paint getPaint() {
		return paint;
	}

	@Override
	public void doPaint(Graphics2D g, T component, int width, int height) {
		paintComponent(g, width, height);
	}

	public void paintComponent(Graphics2D g2d, int width, int height) {
		if (isSelected()) {
			Color fg = new Color(255, 232, 172);
			g2d.setColor(fg);
			// Shrinking by one pixel keeps the rounded fill within width by height; selection is
			// checked before focus, so it takes priority.
			g2d.fillRoundRect(0, 0, width - 1, height - 1, 5, 5);
		} else {
			if (isFocused()) {
				g2d.setColor(ColorUtil.getSysLighterColor(0.1D));
				g2d.fillRoundRect(0, 0, width - 1, height - 1, 5, 5);
			}
		}
	}

	public void setFocused(boolean focused) {
		this.focused = focused;
		this.comp.repaint();
	}

	public boolean isFocused() {
		return focused;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
		this.comp.repaint();
	}

	public boolean isSelected() {
		return selected;
	}

}
