/*
 * Scroll pane that is transparent and borderless, with a custom vertical scroll bar UI, a 20-pixel
 * scroll step and no horizontal scroll bar. Every constructor runs initScrollPane, which registers
 * the pane with UIUpdateHelper for theme changes. clear() reverses that registration and drops the
 * viewport and the scroll bar UI. Of the theme callbacks, only setColor acts, and it resets the
 * scroll bar UI to system color.
 */
package org.jivesoftware.ui.components.scrollpane;

import java.awt.Color;
import java.awt.Component;
import java.awt.Shape;

import javax.swing.JScrollPane;

import org.jivesoftware.spark.core.util.GraphicUtils;
import org.jivesoftware.spark.ui.IUIChangeListener;
import org.jivesoftware.spark.ui.UIUpdateHelper;
import org.jivesoftware.ui.components.ui.WindowsScrollBarUI;

public class CustomScrollPane extends JScrollPane implements IUIChangeListener {

	private WindowsScrollBarUI windowsScrollBarUI;

	public CustomScrollPane(Component view) {
		this(view, false);
	}

	public CustomScrollPane(Component view, boolean systemColor) {
		super(view);

		initScrollPane(systemColor);
	}

	/**
	 * Creates the pane with no view; the scroll bar UI starts in non-system-color mode.
	 */
	public CustomScrollPane() {
		initScrollPane(false);
	}

	private void initScrollPane(boolean systemColor) {
		/*** 注册退换肤监听 ***/
		UIUpdateHelper.getInstance().addTheme(this);
		/*** 注册退换肤监听 ***/
		setOpaque(false);
		getViewport().setOpaque(false);
		setBorder(null);
		getViewport().setBorder(null);
		windowsScrollBarUI = new WindowsScrollBarUI(systemColor);
		getVerticalScrollBar().setUI(windowsScrollBarUI);
		// One wheel or arrow step moves 20 pixels.
		getVerticalScrollBar().setUnitIncrement(20);

		setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		setCursor(GraphicUtils.DEFAULT_CURSOR);
	}

	/*** 释放自身资源并注销换肤监听 ***/
	public void clear() {
		setViewport(null);
		windowsScrollBarUI = null;
		getVerticalScrollBar().setUI(null);
		UIUpdateHelper.getInstance().removeTheme(this);
	}

	/*** 退换肤监听接口函数 ***/
	/*** 退换肤监听接口函数 ***/
	public void setOpacity(float alpha, boolean changeAphla) {
	}

	public void setColor(Color color) {
		// The null check covers calls after clear(), which nulls the UI; the passed color is
		// ignored.
		if (windowsScrollBarUI != null)
			windowsScrollBarUI.setDefaultToSystemColor();
	}

	public void setWindowShape(Shape shape) {
	}

	public void setRadian(int radian) {
	}
	/*** 退换肤监听接口函数 ***/
	/*** 退换肤监听接口函数 ***/

}
