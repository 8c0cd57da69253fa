package org.jivesoftware.spark.core.manager;

import java.io.File;
import java.net.URL;

import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;
import javax.sound.sampled.LineEvent;
import javax.sound.sampled.LineListener;

import org.apache.log4j.Logger;
import org.jivesoftware.resource.SparkRes;
import org.jivesoftware.spark.core.util.ModelUtil;

/**
 * SoundManager plays the client's sounds: the named clips shipped with the client ("ONLINE",
 * "MESSAGE", "SYSTEM", "INCOMING"; resource <tt>sounds/&lt;name&gt;.wav</tt>) and sound files the
 * user chose. Sounds play on a pool thread; a machine without a sound device plays nothing.
 */
public class SoundManager {

    private static final Logger logger_ = Logger.getLogger(SoundManager.class);

    // Start singleton initialization.

    private static SoundManager singleton;
    private static final Object LOCK = new Object();

    /**
     * Returns the instance of <tt>SoundManager</tt>.
     *
     * @return The instance of SoundManager.
     */
    public static SoundManager getInstance() {
        synchronized (LOCK) {
            if (singleton == null) {
                singleton = new SoundManager();
            }
            return singleton;
        }
    }

    private SoundManager() {
    }

    /**
     * Plays one of the client's named clips, such as "ONLINE" or "MESSAGE".
     *
     * @param clipName the name of the clip.
     */
    public void playClip(String clipName) {
        if (!ModelUtil.hasLength(clipName)) {
            return;
        }
        URL url;
        try {
            url = SparkRes.getFileURL("sounds/" + clipName.toLowerCase() + ".wav");
        }
        catch (Exception e) {
            logger_.warn("No sound for " + clipName + ": " + e.getMessage());
            return;
        }
        play(url);
    }

    /**
     * Plays a sound file.
     *
     * @param soundFile the file (a format Java Sound reads, such as WAV, AU or AIFF).
     */
    public void playClip(File soundFile) {
        if (soundFile == null || !soundFile.isFile()) {
            logger_.warn("No sound file " + soundFile);
            return;
        }
        try {
            play(soundFile.toURI().toURL());
        }
        catch (Exception e) {
            logger_.warn("Cannot play " + soundFile, e);
        }
    }

    private void play(final URL url) {
        ThreadPoolManager.getInstance().execute(new Runnable() {
            public void run() {
                AudioInputStream stream = null;
                try {
                    stream = AudioSystem.getAudioInputStream(url);
                    final Clip clip = AudioSystem.getClip();
                    clip.addLineListener(new LineListener() {
                        public void update(LineEvent event) {
                            if (event.getType() == LineEvent.Type.STOP) {
                                clip.close();
                            }
                        }
                    });
                    clip.open(stream);
                    clip.start();
                }
                catch (Exception e) {
                    // No sound device, or a file Java Sound cannot read.
                    logger_.debug("Cannot play " + url + ": " + e);
                }
                finally {
                    if (stream != null) {
                        try {
                            stream.close();
                        }
                        catch (Exception ignore) {
                            // closing a read stream
                        }
                    }
                }
            }
        });
    }
}
