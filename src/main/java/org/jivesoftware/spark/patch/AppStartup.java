package org.jivesoftware.spark.patch;

import java.lang.reflect.InvocationTargetException;

import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;
import org.jivesoftware.resource.SystemPropertiesHelper;
import org.jivesoftware.spark.MainWindow;
import org.jivesoftware.spark.core.manager.SparkManager;
import org.jivesoftware.spark.core.util.StarterHelper;
import org.jivesoftware.spark.ui.provider.ProviderHelper;

/**
 * Starts the client once the patcher ({@link Starter}) has nothing to install: loads the system
 * properties (which pick the implementations of the helpers), registers the XMPP providers, runs
 * the start-up hooks, puts the icon in the system tray and shows the main window with its login
 * form. When auto-login is on, the form logs the last account in by itself.
 */
public class AppStartup {

	private static final Logger logger_ = Logger.getLogger(AppStartup.class);

	public AppStartup() {
	}

	/**
	 * Starts the client.
	 *
	 * @param args the program's arguments (the patcher's; not used here).
	 * @throws Exception if the main window could not be built.
	 */
	public void start(String[] args) throws Exception {
		logger_.info("Starting the client.");
		SystemPropertiesHelper.initialize();
		ProviderHelper.getInstance();
		StarterHelper.getInstance().initialize();

		Runnable showMainWindow = new Runnable() {
			public void run() {
				// The tray icon comes first, so that a hidden main window can be brought back.
				SparkManager.getNotificationsEngine();

				MainWindow mainWindow = MainWindow.getInstance();
				// Builds the login form; with auto-login it starts the login once the window shows.
				mainWindow.invokeLogin();
				StarterHelper.getInstance().handleBeforeLogin();

				mainWindow.display(null, false, false);
				mainWindow.startApp();
				mainWindow.setVisible(true);
				mainWindow.toFront();
			}
		};

		if (SwingUtilities.isEventDispatchThread()) {
			showMainWindow.run();
			return;
		}
		try {
			SwingUtilities.invokeAndWait(showMainWindow);
		}
		catch (InvocationTargetException e) {
			Throwable cause = e.getCause();
			if (cause instanceof Exception) {
				throw (Exception) cause;
			}
			if (cause instanceof Error) {
				throw (Error) cause;
			}
			throw e;
		}
	}
}
