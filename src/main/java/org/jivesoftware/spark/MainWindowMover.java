/*
 * Slides a dialog to a target point on a background thread in ten steps about 15 ms apart. The
 * constructor shows the glass pane, detaches every component listener and computes per-step
 * offsets. run slides, then in finally hides the glass pane, reattaches the listeners and clears
 * its references. The slide is skipped when the dialog is already at the target, not visible, or
 * not within one pixel of the top, left or right edge.
 */
package org.jivesoftware.spark;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ComponentListener;

import javax.swing.JDialog;

public class MainWindowMover extends Thread {

	private static final int FRAMES = 10;

	private JDialog window;
	private Point point;
	private int index;
	private int addedX;
	private int addedY;

	private ComponentListener[] componentListeners;

	public static void moveToPoint(JDialog dialog, Point targetPoint) {
		new MainWindowMover(dialog, targetPoint).start();
	}

	private Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();

	private MainWindowMover(final JDialog window, final Point targetPoint) {
		this.window = window;
		this.window.getGlassPane().setVisible(true);

		// Listeners are detached during the slide so the intermediate moves do not trigger
		// re-docking. They are restored when the thread ends, whether it slid the window or not.
		componentListeners = this.window.getComponentListeners();
		for (final ComponentListener cl : componentListeners) {
			this.window.removeComponentListener(cl);
		}

		Point windowLocation = this.window.getLocation();

		this.point = targetPoint;
		this.index = 0;

		// Integer division truncates toward zero. Example: 0 to -294 gives -29 per step, reaching
		// -290 after ten steps. A distance under ten, such as 7, gives a step of 1 or -1 instead
		// of 0.
		addedX = (this.point.x - windowLocation.x) / FRAMES;
		if (addedX == 0 && this.point.x != windowLocation.x) {
			addedX = this.point.x < windowLocation.x ? -1 : 1;
		}

		addedY = (this.point.y - windowLocation.y) / FRAMES;
		if (addedY == 0 && this.point.y != windowLocation.y) {
			addedY = this.point.y < windowLocation.y ? -1 : 1;
		}
	}

	@Override
	public void run() {
		try {
			slide();
		} finally {
			this.window.getGlassPane().setVisible(false);
			for (final ComponentListener cl : componentListeners) {
				this.window.addComponentListener(cl);
			}
			this.window = null;
			this.point = null;
			this.componentListeners = null;
		}
	}

	private void slide() {
		if (window.getLocation().equals(this.point)) {
			return;
		}
		if (!this.window.isVisible()) {
			return;
		}
		// Returns when the dialog is clear of the top, left and right edges, so only docked
		// windows are animated.
		if (window.getLocation().getY() > 1
				&& (window.getLocation().getX() + window.getWidth()) < (screenSize.getWidth() - 1)
				&& window.getLocation().getX() > 1) {
			return;
		}

		while (this.index < FRAMES) {
			final Point location = window.getLocation();
			// Each axis stops moving once it equals the target; ten steps never pass the target,
			// since the step times ten never exceeds the distance.
			if (location.x != this.point.x) {
				location.translate(this.addedX, 0);
			}
			if (location.y != this.point.y) {
				location.translate(0, this.addedY);
			}
			this.window.setLocation(location);

			this.index++;

			try {
				Thread.sleep(15);
			} catch (final Exception ex) {
				//ignore
			}
		}

		// Snaps to the exact target to cover the remainder lost to truncation.
		this.window.setLocation(this.point);
	}
}
