/*
 * Drives auto-hiding of MainWindow from mouse, focus and a one-shot 300 ms Swing timer. Entering
 * the main pane slides a HIDDEN window back. Leaving it, or losing focus, while CANHIDD restarts
 * the timer. When the timer fires, the window hides only if automatic hiding is enabled in local
 * preferences, the pointer is outside the content pane, the state is still CANHIDD and login has
 * succeeded. A pointer that returns before then keeps the window shown.
 */
package org.jivesoftware.spark;

import java.awt.Container;
import java.awt.MouseInfo;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;

import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.jivesoftware.sparkimpl.settings.local.SettingsManager;

public class MainWindowMouseListener extends MouseAdapter implements ActionListener, WindowFocusListener {

	private Timer timer;
	private MainWindow frame;

	Container container;

	public MainWindowMouseListener(MainWindow mainWindow) {
		this.frame = mainWindow;
		container = frame.getContentPane();
		frame.getMainPane().addMouseListener(this);
		frame.addWindowFocusListener(this);

		timer = new Timer(300, this);
		// One-shot, so each restart pushes the single check 300 ms past the latest event.
		timer.setRepeats(false);
	}

	@Override
	public void mouseEntered(MouseEvent e) {
		// State 2: hidden
		if (frame.getStates() == MainWindow.HIDDEN) {
			frame.moveToVisible();
		}
		// Restarting here delays any pending check; when it fires, the pointer position decides.
		timer.restart();
	}

	@Override
	public void mouseExited(MouseEvent e) {
		// State 1: docked at a screen edge, ready to hide
		if (frame.getStates() == MainWindow.CANHIDD
				&& !container.contains(e.getPoint())) {
			timer.restart();
		}
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if (!SettingsManager.getLocalPreferences()
				.isAutomaticallyHideSelected()) {
			return;
		}
		// The pointer is read when the timer fires and converted from screen to content-pane
		// coordinates, the space contains tests against.
		Point p = MouseInfo.getPointerInfo().getLocation();
		SwingUtilities.convertPointFromScreen(p, container);
		if (!container.contains(p)
				&& frame.getStates() == MainWindow.CANHIDD
				&& frame.isLoginOK()) {
			frame.moveToHidden();
		}
	}

	public void windowGainedFocus(WindowEvent e) {
		Point p = MouseInfo.getPointerInfo().getLocation();
		SwingUtilities.convertPointFromScreen(p, container);
		// Regaining focus with the pointer over a hidden window's content brings it back into
		// view.
		if (container.contains(p) && frame.getStates() == MainWindow.HIDDEN) {
			frame.moveToVisible();
		}
	}

	public void windowLostFocus(WindowEvent e) {
		if (frame.getStates() == MainWindow.CANHIDD) {
			timer.restart();
		}
	}

}
