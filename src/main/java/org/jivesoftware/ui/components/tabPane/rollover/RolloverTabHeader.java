/*
 * Tab header panel whose background is painted by a RolloverTabHeaderPainter bound to the panel;
 * clear() detaches that painter.
 */
package org.jivesoftware.ui.components.tabPane.rollover;

import org.jivesoftware.ui.components.panes.BasicPanel;

/**
 * 标签头部面板。
 */
public class RolloverTabHeader extends BasicPanel {
	private RolloverTabHeaderPainter<Object> painter;

	public RolloverTabHeader() {
		setBackgroundPainter();
	}

	/**
	 * 重新设置书签面板背景
	 */
	public void setBackgroundPainter() {
		// Calling this again replaces the painter with a new one.
		painter = new RolloverTabHeaderPainter<Object>(this);
		setBackgroundPainter(painter);
	}

	public void clear() {
		setBackgroundPainter(null);
		painter = null;
	}
}
