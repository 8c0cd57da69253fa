package org.jivesoftware.spark.browser;

import java.awt.BorderLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.WindowConstants;

/**
 * A frame holding one web browser. The browser is built by {@link #createLayout(JPanel)} into a
 * panel of the caller's choice, and released when the window is closed.
 */
public class BasicWebBrowserWindow extends JFrame {
	private WebBrowser webBrowser;

	public BasicWebBrowserWindow() {
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			public void windowClosed(WindowEvent e) {
				if (webBrowser != null) {
					webBrowser.disposeNativePeer();
				}
			}
		});
	}

	/**
	 * Builds the browser into the panel, filling it.
	 *
	 * @param panel the panel to hold the browser.
	 */
	protected void createLayout(JPanel panel) {
		webBrowser = new WebBrowser();
		panel.setLayout(new BorderLayout());
		panel.add(webBrowser, BorderLayout.CENTER);
	}

	/**
	 * @return the browser of this window; null until {@link #createLayout(JPanel)} has run.
	 */
	public WebBrowser getWebBrowser() {
		return webBrowser;
	}
}
