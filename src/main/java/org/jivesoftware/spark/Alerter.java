package org.jivesoftware.spark;

import java.awt.Window;

/**
 * Interface which encapsulates an alert. This is used to alert a MainWindow
 * instance if a type of {@link ChatRoom} information is available.
 */
public interface Alerter {

	/**
	 * Starts flashing the system tray. Please note that the system tray will flash
	 * indefinitely and a call to {@link #stopFlashing(java.awt.Window)} must occur.
	 *
	 * @param window the window. flashWindow() will not appear if the type of
	 * Window is not found.
	 */
	void flashWindow(Window window);

	/**
	 * Indicates if this Alerter should handle notification within the
	 * given flash duration.
	 *
	 * @return true or false if one should handle notification.
	 */
	boolean handleNotification();

	/**
	 * This notifies the ChatRoom implementation that the system tray has focus and was
	 * either flashing or not. If the system tray is flashing, it will automatically stop
	 * flashing once it gains focus.
	 * <p/>
	 *
	 * @param window the window to flashWindow
	 */
	void flashWindowStopWhenFocused(Window window);

	/**
	 * This notifies the ChatRoom implementation that the system tray has to stop flashing.
	 *
	 * @param window the window to stopFlashing
	 */
	void stopFlashing(Window window);


}
