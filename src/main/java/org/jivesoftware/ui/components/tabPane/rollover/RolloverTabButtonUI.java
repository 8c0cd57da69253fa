/*
 * Button UI for tab buttons that draws no border or content fill of its own and paints a highlight
 * based on the button's state. installUI adds a mouse listener that sets mouseIn and repaints on
 * enter and exit, and uninstallUI removes it. paint has three cases: a selected or pressed button
 * gets a vertical gradient from system-derived colors, a hovered one gets a faint white overlay,
 * and otherwise no background is drawn. Border lines appear only when isTabBorderEnable returns
 * true, which subclasses override. The preferred size grows by the button's margins.
 */
package org.jivesoftware.ui.components.tabPane.rollover;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.Rectangle2D;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicButtonUI;

import org.jivesoftware.spark.core.util.ColorUtil;
import org.jivesoftware.spark.core.util.GraphicUtils;

/**
 * 标签页按钮UI, 鼠标经过时高亮
 */
public class RolloverTabButtonUI extends BasicButtonUI {
	/**
	 * createUI returns a new instance on each call, so this flag tracks a single button as long as
	 * each button has its own UI.
	 */
	protected boolean mouseIn; // 鼠标是否是经过状态进来的
	private MouseAdapter rolloverListener;

	/**
	 * @see javax.swing.plaf.ButtonUI#installUI(javax.swing.JComponent)
	 */

	public void installUI(JComponent c) {
		super.installUI(c);
		final AbstractButton b = (AbstractButton) c;
		// 关闭按钮的BorderPainted
		b.setBorderPainted(false);
		b.setOpaque(false);
		b.setContentAreaFilled(false);
		rolloverListener = new MouseAdapter() {
			public void mouseEntered(MouseEvent e) {
				mouseIn = true;
				b.repaint();
				b.setCursor(GraphicUtils.DEFAULT_CURSOR);
			}

			public void mouseExited(MouseEvent e) {
				mouseIn = false;
				b.repaint();
			}

		};
		b.addMouseListener(rolloverListener);
	}

	public void uninstallUI(JComponent c) {
		// Removing the stored listener before super.uninstallUI stops rollover events from
		// reaching a UI the button no longer uses.
		c.removeMouseListener(rolloverListener);
		rolloverListener = null;
		super.uninstallUI(c);
	}

	/**
	 * @param c JComponent
	 * @return ComponentUI
	 */
	public static ComponentUI createUI(JComponent c) {
		return new RolloverTabButtonUI();
	}

	/**
	 * @see javax.swing.plaf.ButtonUI#paint(java.awt.Graphics, javax.swing.JComponent)
	 */
	public void paint(Graphics g, JComponent c) {
		Graphics2D g2d = (Graphics2D) g;
		AbstractButton b = (AbstractButton) c;
		ButtonModel model = b.getModel();

		// Selection alone counts as pressed, so the active tab stays highlighted after the mouse
		// is released.
		boolean pressed = model.isArmed() && model.isPressed() || model.isSelected();
		Color lineColor = ColorUtil.getSysLighterColor(0.7);
		if (model.isEnabled()) {
			if (pressed) {

				Color lightColor = ColorUtil.getSysLighterColor(0.4);
				Color darkColor = ColorUtil.getSysLighterColor(0.05);
				// The gradient runs top to bottom, from the 0.4 lighter shade to the 0.05 shade,
				// without cycling.
				GradientPaint gradient = new GradientPaint(0, 0, lightColor, 0, c.getHeight(), darkColor, false);
				g2d.setPaint(gradient);
				g2d.fillRect(0, 0, c.getWidth(), c.getHeight());

				if (isTabBorderEnable()) {
					g2d.setColor(ColorUtil.isSkinEnable() ? Color.LIGHT_GRAY : lineColor);

					// 状态条处理
					Rectangle2D outerRect = new Rectangle2D.Double(0, 0, c.getWidth() - 1, c.getHeight() * 2);
					g2d.setStroke(new BasicStroke(1f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));

					g2d.draw(outerRect);

					// A white outline one pixel inside the outer edge.
					Rectangle2D innerRect = new Rectangle2D.Double(1, 1, c.getWidth() - 3, c.getHeight() * 2);
					g2d.setColor(Color.WHITE);
					g2d.draw(innerRect);
				}
			} else if (mouseIn) {

				// 经过时使用透视背景
				Color newLighterColor = new Color(255, 255, 255, 42);
				g2d.setColor(newLighterColor);
				g2d.fillRect(0, 0, c.getWidth(), c.getHeight());
				if (isTabBorderEnable()) {
					g2d.setColor(ColorUtil.isSkinEnable() ? Color.LIGHT_GRAY : lineColor);
					// Hovered and idle tabs get only a line along the bottom pixel row.
					g2d.drawLine(0, c.getHeight() - 1, c.getWidth(), c.getHeight() - 1);
				}
			} else {
				if (isTabBorderEnable()) {
					g2d.setColor(ColorUtil.isSkinEnable() ? Color.LIGHT_GRAY : lineColor);
					g2d.drawLine(0, c.getHeight() - 1, c.getWidth(), c.getHeight() - 1);
				}
			}
		}
		// The base class then draws the icon and text over the background.
		super.paint(g, c);
	}

	// 是否绘制边线
	public boolean isTabBorderEnable() {
		// Base tabs draw no border lines; SearchRolloverTabButtonUI returns true.
		return false;
	}

	public Dimension getPreferredSize(JComponent c) {
		AbstractButton b = (AbstractButton) c;
		Dimension dim = super.getPreferredSize(c);
		// Example: a base size of 40x20 with margins of 2 on every side becomes 44x24.
		dim.height += b.getMargin().top + b.getMargin().bottom;
		dim.width += b.getMargin().left + b.getMargin().right;

		return dim;
	}
}
