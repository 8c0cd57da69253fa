/*
 * Stand-in for org.jivesoftware.spark.plugin.flashing.FlashWindow, the binding of the native
 * Windows taskbar-flash library (FlashWindow.dll, not available). Only the members this program
 * calls; flashing hands on to java.awt.Taskbar where the desktop supports it.
 */
package org.jivesoftware.spark.plugin.flashing;

import java.awt.Taskbar;
import java.awt.Window;

import org.apache.log4j.Logger;

/**
 * Draws the user's attention to a window through its taskbar entry.
 */
public class FlashWindow {
    private static final Logger logger_ = Logger.getLogger(FlashWindow.class);

    /**
     * Asks the desktop to mark the window's taskbar entry as wanting attention. The desktop
     * decides how (and how long) to show it, so the interval and count are only hints that the
     * portable call cannot pass on. Nothing happens for a null window, a window that has the
     * focus, or a desktop without this feature.
     *
     * @param window the window.
     * @param interval the flash interval in milliseconds.
     * @param count the number of flashes.
     */
    public void flash(Window window, int interval, int count) {
        if (window == null || window.isFocused()) {
            return;
        }
        try {
            if (Taskbar.isTaskbarSupported()
                    && Taskbar.getTaskbar().isSupported(Taskbar.Feature.USER_ATTENTION_WINDOW)) {
                Taskbar.getTaskbar().requestWindowUserAttention(window);
            }
        }
        catch (RuntimeException e) {
            logger_.debug("Taskbar attention request failed: " + e.getMessage());
        }
    }

    /**
     * Ends the flashing of the window. The desktop clears the attention mark itself once the
     * window is activated, and the portable API has no call to clear it earlier, so there is
     * nothing to do here.
     *
     * @param window the window.
     */
    public void stopFlashing(Window window) {
    }
}
