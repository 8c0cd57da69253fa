/*
 * Base login pane that fetches a dated background image on a worker thread. When the fetch
 * finishes, it calls setBackgroundPainter so the subclass repaints with the new image. Until a
 * download succeeds, getLoginBackground falls back to the bundled LOGIN_BACKGROUND_IMAGE.
 */
package org.jivesoftware.spark.login;

import java.awt.Image;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.ImageIcon;

import org.jivesoftware.resource.SparkRes;
import org.jivesoftware.spark.common.ConfigrationMgr;
import org.jivesoftware.spark.core.util.SwingWorker;
import org.jivesoftware.ui.components.panes.MainPane;
import org.jivesoftware.ui.container.frame.IWindow;

public abstract class LoginMainPane extends MainPane implements ILoginDialog {

	private ImageIcon background;

	public LoginMainPane(IWindow parent) {
		super(parent, 2, 25);
	}
	
	public Image getLoginBackground() {
		return background == null ? SparkRes.getImageIcon("LOGIN_BACKGROUND_IMAGE").getImage() : background
				.getImage();
	}
	
	public void loadLoginBackground() {
		SwingWorker worker = new SwingWorker() {
			public Object construct() {
				SimpleDateFormat simpleFormat = new SimpleDateFormat("yyyyMMdd");
				String date = simpleFormat.format(new Date());
				// The yyyyMMdd date fills the '#' of the subclass pattern, so "login_#.png"
				// becomes "login_" plus eight digits plus ".png". That name is appended to the
				// configured banner base address.
				String fileName = getLoginBGFileName().replace("#", date);
				try {
					URL url = new URL(ConfigrationMgr.getLoginBannerUrl() + fileName);
					ImageIcon icon = new ImageIcon(url);
					// A failed or empty load leaves a width of zero or less, so background keeps
					// its previous value.
					if (icon != null && icon.getIconWidth() > 0) {
						background = icon;
					}
				} catch (MalformedURLException e) {
					e.printStackTrace();
				}
				return "ok";
			}

			public void finished() {
				setBackgroundPainter();
			}
		};
		worker.start();
	}
	
	public abstract String getLoginBGFileName();
}
