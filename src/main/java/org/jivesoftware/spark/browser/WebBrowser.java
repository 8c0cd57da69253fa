package org.jivesoftware.spark.browser;

import chrriis.dj.nativeswing.swtimpl.components.JWebBrowser;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;

import javax.swing.JPanel;

/**
 * The program's web browser component, with factories for a browser in its own window and for
 * a bare browser that fills a given container.
 */
public class WebBrowser extends JWebBrowser implements IWebBrowser {
	/**
	 * Opens a window holding a new browser on the given page.
	 *
	 * @param url the address of the page.
	 * @return the browser in the window.
	 */
	public static WebBrowser createBrowser(String url) {
		BasicWebBrowserWindow window = new BasicWebBrowserWindow();
		JPanel panel = new JPanel();
		window.setContentPane(panel);
		window.createLayout(panel);
		window.setTitle(url);
		window.setSize(800, 600);
		window.setLocationRelativeTo(null);
		window.getWebBrowser().navigate(url);
		window.setVisible(true);
		return window.getWebBrowser();
	}

	/**
	 * Puts a new browser on the given page into the container, filling it. A browser that an
	 * earlier call put there is released and replaced, so the container can be reused.
	 *
	 * @param container the container to fill.
	 * @param url the address of the page.
	 * @return the new browser.
	 */
	public static WebBrowser createBareBrowser(Container container, String url) {
		for (Component c : container.getComponents()) {
			if (c instanceof WebBrowser) {
				((WebBrowser) c).disposeNativePeer();
				container.remove(c);
			}
		}
		container.setLayout(new BorderLayout());
		WebBrowser browser = new WebBrowser();
		browser.setBorder(null);
		container.add(browser, BorderLayout.CENTER);
		container.validate();
		container.repaint();
		browser.navigate(url);
		return browser;
	}
}
