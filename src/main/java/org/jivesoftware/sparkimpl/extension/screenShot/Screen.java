package org.jivesoftware.sparkimpl.extension.screenShot;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileFilter;

import javax.swing.JPanel;

import org.apache.log4j.Logger;
import org.jivesoftware.spark.core.util.GifDecoder;
import org.jivesoftware.sparkimpl.settings.local.SettingsManager;

/**
 * Plays the latest screen recording (the newest GIF in the download folder, where the screen
 * recorder writes) frame by frame, scaled to the panel, over and over. Run it in a thread of its
 * own.
 */
public class Screen extends JPanel implements Runnable {

    private static final long serialVersionUID = 1L;

    private static final Logger logger_ = Logger.getLogger(Screen.class);

    private volatile BufferedImage frame;
    private final File recording;

    public Screen() {
        this(findLatestRecording());
    }

    /**
     * @param recording the GIF to play; null plays nothing.
     */
    public Screen(File recording) {
        this.recording = recording;
        setBackground(Color.BLACK);
    }

    public void run() {
        if (recording == null) {
            logger_.warn("No screen recording to play.");
            return;
        }
        GifDecoder decoder = new GifDecoder();
        if (decoder.read(recording.getPath()) != GifDecoder.STATUS_OK || decoder.getFrameCount() == 0) {
            logger_.error("Could not read the recording " + recording);
            return;
        }
        // Plays until the window holding the panel is closed (after it was shown once).
        boolean shown = false;
        try {
            while (!shown || isDisplayable()) {
                for (int i = 0; i < decoder.getFrameCount(); i++) {
                    frame = decoder.getFrame(i);
                    repaint();
                    Thread.sleep(Math.max(decoder.getDelay(i), 20));
                }
                shown |= isDisplayable();
            }
        }
        catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        BufferedImage image = frame;
        if (image != null) {
            double scale = Math.min((double) getWidth() / image.getWidth(), (double) getHeight() / image.getHeight());
            int w = (int) (image.getWidth() * scale);
            int h = (int) (image.getHeight() * scale);
            g.drawImage(image, (getWidth() - w) / 2, (getHeight() - h) / 2, w, h, null);
        }
    }

    private static File findLatestRecording() {
        File dir = new File(SettingsManager.getLocalPreferences().getDownloadDir());
        File[] files = dir.listFiles(new FileFilter() {
            public boolean accept(File file) {
                return file.isFile() && file.getName().toLowerCase().endsWith(".gif");
            }
        });
        File latest = null;
        if (files != null) {
            for (File file : files) {
                if (latest == null || file.lastModified() > latest.lastModified()) {
                    latest = file;
                }
            }
        }
        return latest;
    }
}
