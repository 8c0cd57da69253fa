package org.jivesoftware.spark.ui.rooms.preference;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Date;
import java.util.Properties;

import org.apache.log4j.Logger;
import org.jivesoftware.spark.core.manager.SparkManager;

/**
 * Remembers, per account, when each room was last left, so that joining again asks the room only
 * for the history since then. Kept in &lt;user folder&gt;/config/roomActive.properties as
 * room JID = epoch milliseconds.
 */
public class RoomActiveManager {

    private static final Logger logger_ = Logger.getLogger(RoomActiveManager.class);

    private static final String FILE_NAME = "roomActive.properties";

    private RoomActiveManager() {
    }

    /**
     * @param room the room JID.
     * @return when the room was last left, or null if never (the room then sends its default
     *         history).
     */
    public static synchronized Date getLastRoomActive(String room) {
        if (room == null) {
            return null;
        }
        String value = load().getProperty(room.toLowerCase());
        if (value == null) {
            return null;
        }
        try {
            return new Date(Long.parseLong(value.trim()));
        }
        catch (NumberFormatException e) {
            logger_.warn("Bad last-active time for room " + room + ": " + value);
            return null;
        }
    }

    /**
     * @param room the room JID.
     * @param ms the time the room was left, in epoch milliseconds.
     */
    public static synchronized void saveRoomActive(String room, long ms) {
        if (room == null) {
            return;
        }
        Properties props = load();
        props.setProperty(room.toLowerCase(), String.valueOf(ms));
        File file = getFile();
        file.getParentFile().mkdirs();
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            props.store(out, "Last time each room was left");
        }
        catch (IOException e) {
            logger_.error("Unable to save room activity to " + file, e);
        }
        finally {
            close(out);
        }
    }

    private static Properties load() {
        Properties props = new Properties();
        File file = getFile();
        if (file.exists()) {
            InputStream in = null;
            try {
                in = new FileInputStream(file);
                props.load(in);
            }
            catch (IOException e) {
                logger_.error("Unable to read room activity from " + file, e);
            }
            finally {
                close(in);
            }
        }
        return props;
    }

    private static File getFile() {
        return new File(new File(SparkManager.getUserDirectory(), "config"), FILE_NAME);
    }

    private static void close(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            }
            catch (IOException e) {
                // nothing left to do
            }
        }
    }
}
