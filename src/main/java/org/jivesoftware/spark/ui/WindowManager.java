/*
 * Keeps the last popped-up animated window so that showing a new one first hides the old one, but
 * only if the old one is displayed and is a JWindow. The instance can be replaced by a class named
 * in a system property, falling back to this class when that fails or the property is unset.
 */
package org.jivesoftware.spark.ui;

import javax.swing.JWindow;

import org.apache.log4j.Logger;
import org.jivesoftware.ui.container.window.IAnimaWindow;

public class WindowManager {
	private final static Logger logger_ = Logger.getLogger(WindowManager.class);
	private final static WindowManager INSTANCE;

	public static final String SYSTEM_PROPERTY = WindowManager.class.getName();
	
	static {
		WindowManager instance = null;
		
		try {
			instance = (WindowManager) Class.forName(System.getProperty(SYSTEM_PROPERTY)).newInstance();
		} catch (final Throwable ex) {
			instance = new WindowManager();
		}
		
		INSTANCE = instance;
	}
	
	private IAnimaWindow window;
	
	
	private WindowManager() {
		logger_.info("Window Manager initialized.");
	}
	
	public static WindowManager getInstance() {
		return INSTANCE;
	}
	
	// Hides the previously shown JWindow before displaying the new one.
	public void popupWindow(final IAnimaWindow myWindow) {
		if (window != null && window.isDisplayed()) {
			// Windows that are not JWindow instances stay visible when another is popped up.
			if (window instanceof JWindow) {
				window.handleHide(false);
			}
		}
		myWindow.handleDisplay();
		window = myWindow;
	}
	
	/**
	 * Hides the given window without changing the remembered one.
	 */
	public void hideWindow(final IAnimaWindow window) {
		window.handleHide(false);
	}
}
