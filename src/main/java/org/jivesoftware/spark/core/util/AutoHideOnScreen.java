/*
 * Shrinks the main window to a 5-pixel-high strip when the mouse leaves it near the top of the
 * screen, and restores the saved bounds when the mouse comes back. The listeners sit on the given
 * frame, but the bounds are always read from and applied to the main window from SparkManager.
 */
package org.jivesoftware.spark.core.util;

import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

import javax.swing.JFrame;

import org.jivesoftware.spark.core.manager.SparkManager;

/**
 * 窗口靠近屏幕顶部时，鼠标移出后自动收起，移入时恢复。
 *
 */
public class AutoHideOnScreen{

	private boolean visible =true;
	private Rectangle expandedBounds;
	public AutoHideOnScreen(JFrame parent) {
		parent.addMouseListener(new MouseAdapter() {
			public void mouseEntered(MouseEvent e) {
				if (!visible) {
					SparkManager.getMainWindow().setBounds(expandedBounds);
					visible = true;
				}
			}

			public void mouseExited(MouseEvent e) {
				// Nothing collapses until a drag has recorded bounds. A top edge at y 50 or less
				// counts as near the top, so 40 collapses and 60 does not.
				if (visible && expandedBounds != null && expandedBounds.getY() <= 50) {
					SparkManager.getMainWindow().setBounds(expandedBounds.x, expandedBounds.y, expandedBounds.width, 5);
					visible = false;
				}
			}
 
		});
		parent.addMouseMotionListener(new MouseMotionAdapter() {

			public void mouseDragged(MouseEvent e) {
				if (visible) {
					expandedBounds = SparkManager.getMainWindow().getBounds();
				}
			}
		});
	}
 
}
