/*
 * Scroll pane that scrolls only vertically and uses a custom scroll bar UI. Pane and viewport are
 * transparent and borderless, so the parent's background shows through. updateColor reapplies the
 * system colors to that same UI object.
 */
package org.jivesoftware.spark.ui;

import javax.swing.JComponent;
import javax.swing.JScrollPane;

import org.jivesoftware.ui.components.ui.WindowsScrollBarUI;

/**
 * 工作区的滚动条.
 */
public class WorkspaceScrollPane extends JScrollPane {

	private WindowsScrollBarUI ui = new WindowsScrollBarUI(true);

	public WorkspaceScrollPane(final JComponent comp) {
		super(comp);

		this.setHorizontalScrollBarPolicy(
				JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		
		this.setVerticalScrollBarPolicy(
				JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);

		ui.setDefaultToSystemColor();

		this.getVerticalScrollBar().setUI(ui);
		// Each unit step, such as a wheel notch or arrow click, scrolls 20 pixels.
		this.getVerticalScrollBar().setUnitIncrement(20);

		// 设置透明模式
        this.setOpaque(false);
        this.getViewport().setOpaque(false);
        this.setBorder(null);
        this.getViewport().setBorder(null);
	}
	
	/**
	 * 更新色彩.
	 */
	public void updateColor() {
		ui.setDefaultToSystemColor();
	}

}
