package org.jivesoftware.spark.core.manager;

import java.awt.Desktop;
import java.awt.Taskbar;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;

import org.apache.log4j.Logger;
import org.jivesoftware.spark.Alerter;
import org.jivesoftware.spark.plugin.flashing.FlashWindow;

/**
 * NativeManager does what needs the desktop the client runs on: it draws the user's attention
 * to a window (the task bar where the platform supports it, the native window flasher
 * elsewhere) and opens files and folders with the desktop's own programs.
 */
public class NativeManager implements Alerter {

    private static final Logger logger_ = Logger.getLogger(NativeManager.class);

    /**
     * Flash interval in milliseconds and number of flashes, as the chat windows use them.
     */
    private static final int FLASH_INTERVAL = 500;
    private static final int FLASH_COUNT = 5;

    // Start singleton initialization.

    private static NativeManager singleton;
    private static final Object LOCK = new Object();

    private final FlashWindow flasher = new FlashWindow();

    /**
     * Returns the instance of <tt>NativeManager</tt>.
     *
     * @return The instance of NativeManager.
     */
    public static NativeManager getInstance() {
        synchronized (LOCK) {
            if (singleton == null) {
                singleton = new NativeManager();
            }
            return singleton;
        }
    }

    private NativeManager() {
    }

    public void flashWindow(Window window) {
        if (window == null) {
            return;
        }
        if (Taskbar.isTaskbarSupported()
                && Taskbar.getTaskbar().isSupported(Taskbar.Feature.USER_ATTENTION_WINDOW)) {
            Taskbar.getTaskbar().requestWindowUserAttention(window);
        }
        else {
            flasher.flash(window, FLASH_INTERVAL, FLASH_COUNT);
        }
    }

    public boolean handleNotification() {
        return true;
    }

    public void flashWindowStopWhenFocused(final Window window) {
        if (window == null) {
            return;
        }
        window.addWindowListener(new WindowAdapter() {
            public void windowActivated(WindowEvent e) {
                stopFlashing(window);
                window.removeWindowListener(this);
            }
        });
        flashWindow(window);
    }

    public void stopFlashing(Window window) {
        if (window == null) {
            return;
        }
        flasher.stopFlashing(window);
    }

    /**
     * Opens a file with the program the desktop associates with it, or a folder in the desktop's
     * file browser.
     *
     * @param file the file or folder.
     */
    public void openFile(File file) {
        if (file == null || !file.exists()) {
            logger_.warn("Cannot open missing file " + file);
            return;
        }
        if (!Desktop.isDesktopSupported() || !Desktop.getDesktop().isSupported(Desktop.Action.OPEN)) {
            logger_.warn("The desktop cannot open " + file);
            return;
        }
        try {
            Desktop.getDesktop().open(file);
        }
        catch (IOException e) {
            logger_.error("Cannot open " + file, e);
        }
    }
}
