package org.jivesoftware.spark.layout;

import java.awt.Rectangle;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

import org.apache.log4j.Logger;
import org.jivesoftware.spark.MainWindow;
import org.jivesoftware.spark.core.manager.SparkManager;
import org.jivesoftware.spark.core.util.WindowUtil;

/**
 * Keeps the layout of the main window between runs: its position and size are saved on exit
 * where {@link WindowUtil#getDefaultMainWindowLocation()} reads them at the next start (the user
 * preferences node {@link WindowUtil#MAIN_WINDOW_NODE}, keys x, y, width and height).
 */
public final class Layout {

    private static final Logger logger_ = Logger.getLogger(Layout.class);

    private Layout() {
    }

    /**
     * Saves the position and size of the main window. Only the main window after login is saved
     * (the login window has a size of its own), and not while it is hidden at a screen edge.
     */
    public static void doSaveLoayout() {
        MainWindow mainWindow = SparkManager.getMainWindow();
        if (!mainWindow.isLoginOK() || mainWindow.getStates() == MainWindow.HIDDEN) {
            return;
        }
        Rectangle bounds = mainWindow.getBounds();
        if (bounds.width <= 0 || bounds.height <= 0) {
            return;
        }
        try {
            Preferences prefs = Preferences.userRoot().node(WindowUtil.MAIN_WINDOW_NODE);
            prefs.putInt(WindowUtil.KEY_X, bounds.x);
            prefs.putInt(WindowUtil.KEY_Y, bounds.y);
            prefs.putInt(WindowUtil.KEY_WIDTH, bounds.width);
            prefs.putInt(WindowUtil.KEY_HEIGHT, bounds.height);
            prefs.flush();
        }
        catch (BackingStoreException e) {
            logger_.warn("The main window layout could not be saved.", e);
        }
        catch (RuntimeException e) {
            logger_.warn("The main window layout could not be saved.", e);
        }
    }
}
