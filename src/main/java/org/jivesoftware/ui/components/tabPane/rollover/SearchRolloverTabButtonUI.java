/*
 * Tab button UI that behaves like RolloverTabButtonUI except that isTabBorderEnable returns true,
 * so the inherited paint adds border lines.
 */
package org.jivesoftware.ui.components.tabPane.rollover;

import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.JComponent;

/**
 * 带边线的标签按钮UI
 */
public class SearchRolloverTabButtonUI extends RolloverTabButtonUI {

	/**
	 * @see javax.swing.plaf.ButtonUI#paint(java.awt.Graphics, javax.swing.JComponent)
	 */
	public void paint(Graphics g, JComponent c) {
		Graphics2D g2d = (Graphics2D) g;
		AbstractButton b = (AbstractButton) c;
		ButtonModel model = b.getModel();

		boolean pressed = model.isArmed() && model.isPressed() || model.isSelected();
		super.paint(g, c);
	}

	/**
	 * Turning this on makes the base paint draw an outline around a selected tab and a bottom line
	 * under the others.
	 */
	public boolean isTabBorderEnable() {
		return true;
	}

}
