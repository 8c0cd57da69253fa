/*
 * Toggle button that serves as a tab's clickable icon, with separate normal, selected and rollover
 * images, no margins, border or fill, and a fixed preferred size. It registers with UIUpdateHelper
 * when constructed and unregisters in clear(). On a color change it becomes opaque with a 0.5
 * lighter system background. getButton returns the button itself, and getIndex returns the
 * position given at construction.
 */
package org.jivesoftware.ui.components.tabPane.rollover;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Shape;

import javax.swing.ImageIcon;
import javax.swing.JToggleButton;

import org.jivesoftware.spark.core.util.ColorUtil;
import org.jivesoftware.spark.ui.IUIChangeListener;
import org.jivesoftware.spark.ui.UIUpdateHelper;
import org.jivesoftware.ui.components.buttons.IRolloverIcon;

public class RolloverTabIcon extends JToggleButton implements IRolloverIcon, IUIChangeListener { // JToggleButton 作为点击图片,
	private int idx;

	public RolloverTabIcon(ImageIcon imageIcon, ImageIcon selectedIcon, ImageIcon rolloverIcon, int[] wh, int index) {
		setIcon(imageIcon);
		setSelectedIcon(selectedIcon);
		setRolloverIcon(rolloverIcon);
		setMargin(new Insets(0, 0, 0, 0));
		setBorderPainted(false);
		setContentAreaFilled(false);
		// wh must hold at least two values: the width, then the height.
		setPreferredSize(new Dimension(wh[0], wh[1]));
		idx = index;
		/*** 注册退换肤监听 ***/
		UIUpdateHelper.getInstance().addTheme(this);
		/*** 注册退换肤监听 ***/
	}

	// 获取图标的对应按钮
	public JToggleButton getButton() {
		return this;
	}

	// 获取图标的索引
	public int getIndex() {
		return idx;
	}

	/*** 退换肤 */
	public void setColor(Color color) {
		// Making the button opaque lets the background color show, since the content fill was
		// turned off.
		setOpaque(true);
		setBackground(ColorUtil.getSysLighterColor(0.5));
	}

	public void setOpacity(float alpha, boolean changeAphla) {
	}

	public void setRadian(int radian) {
	}

	public void setWindowShape(Shape shape) {
	}

	/*** 退换肤 */

	public void clear() {
		setUI(null);
		setIcon(null);
		setSelectedIcon(null);
		setRolloverIcon(null);
		/*** 注销退换肤监听 ***/
		UIUpdateHelper.getInstance().removeTheme(this);
		/*** 注销退换肤监听 ***/
	}

}
