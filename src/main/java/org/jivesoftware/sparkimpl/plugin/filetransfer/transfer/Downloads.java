package org.jivesoftware.sparkimpl.plugin.filetransfer.transfer;

import java.awt.Desktop;
import java.io.File;
import java.io.IOException;

import org.apache.log4j.Logger;
import org.jivesoftware.sparkimpl.settings.local.SettingsManager;

/**
 * The folder received files are saved in (the download folder of the local preferences).
 */
public class Downloads {

    private static final Logger logger_ = Logger.getLogger(Downloads.class);

    // Start singleton initialization.

    private static Downloads singleton;
    private static final Object LOCK = new Object();

    /**
     * Returns the instance of <tt>Downloads</tt>.
     *
     * @return The instance of Downloads.
     */
    public static Downloads getInstance() {
        synchronized (LOCK) {
            if (singleton == null) {
                singleton = new Downloads();
            }
            return singleton;
        }
    }

    private Downloads() {
    }

    /**
     * Returns the download folder, creating it if needed.
     *
     * @return the download folder.
     */
    public File getDownloadDirectory() {
        File dir = new File(SettingsManager.getLocalPreferences().getDownloadDir());
        if (!dir.exists() && !dir.mkdirs()) {
            logger_.warn("Could not create the download folder " + dir);
        }
        return dir;
    }

    /**
     * Opens the download folder, where the files downloaded from other users' shares are, in the
     * desktop's file browser.
     */
    public void showShareDirectory() {
        final File dir = getDownloadDirectory();
        new Thread("open " + dir) {
            public void run() {
                try {
                    if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.OPEN)) {
                        Desktop.getDesktop().open(dir);
                    }
                    else {
                        logger_.warn("No desktop file browser to show " + dir);
                    }
                }
                catch (IOException e) {
                    logger_.error("Could not open " + dir, e);
                }
            }
        }.start();
    }
}
