package org.jivesoftware.sparkimpl.updater;

import java.util.List;

import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;
import org.jivesoftware.resource.Res;
import org.jivesoftware.spark.core.manager.SparkManager;
import org.jivesoftware.spark.ui.WindowHelper;
import org.jivesoftware.ui.container.frame.DefaultBasicDialog;

/**
 * Follows the download of a new version by the client updater: it keeps the progress and the
 * download rate, and when the download ends it lets the program exit again and tells the user
 * that the new version is installed at the next start (by the patcher).
 */
public class Upgrader {
    private static final Logger logger_ = Logger.getLogger(Upgrader.class);

    private final SparkVersion version;

    private final long totalSize;

    private long value;

    /**
     * @param version the version being downloaded.
     * @param files the files to download.
     */
    public Upgrader(SparkVersion version, List<FileObject> files) {
        this.version = version;
        long size = 0;
        for (FileObject fo : files) {
            if (fo.getSize() != null && fo.getSize().trim().length() > 0) {
                size += Long.parseLong(fo.getSize().trim());
            }
        }
        this.totalSize = size;
        logger_.info("Downloading version " + version.getVersion() + ", " + size + " bytes");
    }

    /**
     * @return the progress last reported.
     */
    public long getValue() {
        return value;
    }

    /**
     * @param value the progress of the download.
     */
    public void setValue(int value) {
        this.value = value;
    }

    /**
     * @param rate the download rate, such as "12 K/Sec".
     */
    public void updateStatus(String rate) {
        logger_.debug("Downloading version " + version.getVersion() + ": " + value + " (" + rate + ")");
    }

    /**
     * Ends the download: the main window may exit again and further update checks may run.
     *
     * @param ok true if every file was downloaded.
     */
    public void setDownloadComplete(boolean ok) {
        SparkManager.getMainWindow().setDownloadStatus(false);
        SparkManager.getMainWindow().UPDATING = false;
        if (!ok) {
            logger_.info("The download of version " + version.getVersion() + " failed");
            return;
        }
        logger_.info("Version " + version.getVersion() + " downloaded (" + totalSize + " bytes)");
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                new DefaultBasicDialog(SparkManager.getMainWindow(), 2,
                        Res.getString("message.update.downloaded"), Res.getString("title.update"),
                        true, WindowHelper.getInstance().isAnimalEffectEnable());
            }
        });
    }
}
