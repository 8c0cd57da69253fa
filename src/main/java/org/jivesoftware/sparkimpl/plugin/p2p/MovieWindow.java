/*
 * Plugin that owns an 800 by 600 window titled with the application name plus a fixed suffix;
 * initializing only builds the window, and showWindow makes it visible.
 */
package org.jivesoftware.sparkimpl.plugin.p2p;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JPanel;

import org.jivesoftware.app.Spark;
import org.jivesoftware.spark.plugin.Plugin;
import org.jivesoftware.ui.container.frame.DefaultBasicWindow;

public class MovieWindow implements Plugin {

	private JPanel panel = new JPanel();
	private DefaultBasicWindow window = new DefaultBasicWindow(3, false);

	public MovieWindow() {
		// A failure while building the window is only printed, so construction still succeeds.
		try {
			jbInit();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	JPanel jPanel1 = new JPanel();
	BorderLayout borderLayout1 = new BorderLayout();

	private void jbInit() throws Exception {
		/* title */
		final String app = Spark.getAppName();

		window.setTitle(app + "网络电视");

		window.setSize(800, 600);

		jPanel1.setPreferredSize(new Dimension(10, 90));

	}

	public void addToCommandPanel() {

	}

	public void showWindow() {
		window.setVisible(true);
		// Centering runs after setVisible, and the null argument centers the window on the screen.
		window.setLocationRelativeTo(null);
	}

	public void initialize() {
		addToCommandPanel();
	}

	public void shutdown() {

	}

	public boolean canShutDown() {
		return false;
	}

	public void uninstall() {

	}

	public void doEvent() {

	}
}
