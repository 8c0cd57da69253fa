/*
 * Decides after each move of the main window whether it sits against the left, top or right screen
 * edge and can be auto-hidden. checkAutoHiddenState computes a hidden point that leaves a small
 * strip on screen and a visible point flush with that edge, stores both and sets CANHIDD.
 * Otherwise it records the current location and sets NORMAL. Edges are tested left first, then
 * top, then right.
 */
package org.jivesoftware.spark;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import org.jivesoftware.spark.ui.WindowHelper;

public class MainWindowLocationListener extends ComponentAdapter {

	/**
	 * Pixel distance from an edge that counts as docked, also the strip left showing when hidden.
	 */
	public static final int HIDDEN_BOUND = 2;
	MainWindow frame = null;

	public MainWindowLocationListener(MainWindow mainWindow) {
		this.frame = mainWindow;
		this.frame.addComponentListener(this);
	}

	@Override
	public void componentMoved(ComponentEvent e) {
		checkAutoHiddenState(frame);
	}

	public static void checkAutoHiddenState(MainWindow frame) {

		// State 2: the window is hidden
		if (frame.getStates() == MainWindow.HIDDEN) {
			// A hidden window keeps its stored points and state.
			return;
		}

		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		Point hiddenPoint = frame.getLocation();
		int insets = WindowHelper.getInstance().getPreferWindowInsets();
		Point visiblePoint = null;
		boolean canhidden = false;

		// Example: width 300, insets 4, x = 1 gives hidden x = 2 - 300 + 4 = -294 and visible
		// point (0, y).
		if (hiddenPoint.x <= HIDDEN_BOUND) {
			hiddenPoint.move(HIDDEN_BOUND - frame.getWidth() + insets, hiddenPoint.y);
			visiblePoint = new Point(0, hiddenPoint.y);
			canhidden = true;
		} else if (hiddenPoint.y <= HIDDEN_BOUND + insets) {
			hiddenPoint.setLocation(hiddenPoint.x, HIDDEN_BOUND - frame.getHeight() + insets);
			visiblePoint = new Point(hiddenPoint.x, 0);
			canhidden = true;
		} else if (hiddenPoint.x + frame.getWidth() - insets >= screenSize.width - HIDDEN_BOUND) {
			hiddenPoint.setLocation(screenSize.width - HIDDEN_BOUND - insets, hiddenPoint.y);
			visiblePoint = new Point(screenSize.width - frame.getWidth() - insets, hiddenPoint.y);
			canhidden = true;
		}

		if (canhidden) {
			frame.setVisiblePoint(visiblePoint);
			frame.setHiddenPoint(hiddenPoint);
			// State 1: docked at a screen edge, ready to hide
			frame.setStates(MainWindow.CANHIDD);
		} else {
			frame.getStates();
			frame.setVisiblePoint(frame.getLocation());
			frame.setStates(MainWindow.NORMAL);
		}

	}

}
