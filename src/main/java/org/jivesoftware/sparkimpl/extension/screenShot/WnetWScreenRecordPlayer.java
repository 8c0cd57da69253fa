package org.jivesoftware.sparkimpl.extension.screenShot;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Toolkit;

import javax.swing.JFrame;

/**
 * Full-screen frame that runs a Screen panel in its own thread.
 */
public class WnetWScreenRecordPlayer extends JFrame {

	BorderLayout borderLayout1 = new BorderLayout();
	Dimension screenSize;

	public WnetWScreenRecordPlayer() {

		// get the screen size as an object using the Toolkit class
		screenSize = Toolkit.getDefaultToolkit().getScreenSize();

		// set frame width and height to the screen width & height
		this.setSize(screenSize);

		// The panel's thread starts before the frame is shown. The frame is sized to the default
		// screen size.
		Screen p = new Screen();
		Container c = getContentPane();
		c.setLayout(borderLayout1);
		c.add(p, BorderLayout.CENTER);
		new Thread(p).start();
		this.show();
	}

	/**
	 * Main method
	 * 
	 * @param args
	 *            java.lang.String[]
	 */
	public static void main(String[] args) {
		new WnetWScreenRecordPlayer();
	}
}
