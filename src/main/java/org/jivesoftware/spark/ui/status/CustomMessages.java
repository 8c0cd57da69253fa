/*
 * Reads the user's own status messages from an XML file in the user's folder and returns them as
 * CustomStatusItem objects; StatusBar calls load each time its presence menu opens. Reading goes
 * through an XStream instance whose aliases map the file's element names to a List and to
 * CustomStatusItem. load never throws: before login, when the file is missing, or when reading or
 * parsing fails, the caller gets an empty list.
 */
package org.jivesoftware.spark.ui.status;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.jivesoftware.spark.core.manager.SparkManager;

import com.thoughtworks.xstream.XStream;

/**
 * The user's own status messages, kept in the file custom_messages.xml of the user's folder.
 */
public class CustomMessages {

    private static final Logger logger_ = Logger.getLogger(CustomMessages.class);

    private static final String FILE_NAME = "custom_messages.xml";

    public CustomMessages() {
    }

    /**
     * Reads the custom status messages. Before login, or without the file, the list is empty.
     *
     * @return the list of CustomStatusItem.
     */
    public static List<CustomStatusItem> load() {
        List<CustomStatusItem> result = new ArrayList<CustomStatusItem>();
        File dir;
        try {
            dir = SparkManager.getUserDirectory();
        } catch (RuntimeException e) {
            // No user is logged in yet.
            dir = null;
        }
        // A null directory is treated the same as the exception above, so both cases end in the
        // empty result.
        if (dir == null) {
            return result;
        }
        File file = new File(dir, FILE_NAME);
        if (!file.exists()) {
            return result;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            Object o = getXStream().fromXML(in);
            // A root object that is not a List gives an empty result. Entries that are not
            // CustomStatusItem, or that have no type, are dropped, because StatusBar files each
            // message under the status whose label equals its type.
            if (o instanceof List<?>) {
                for (Object item : (List<?>) o) {
                    if (item instanceof CustomStatusItem && ((CustomStatusItem) item).getType() != null) {
                        result.add((CustomStatusItem) item);
                    }
                }
            }
        } catch (Exception e) {
            // Parsing finishes in fromXML before any item is added, so a failure there is logged
            // and the list comes back empty.
            logger_.error("Unable to read " + file, e);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (java.io.IOException e) {
                    // nothing left to do
                }
            }
        }
        return result;
    }

    /**
     * A new XStream is built on every load. The aliases read a custom-items root as a List and
     * each item element as a CustomStatusItem. The allow calls name the types fromXML may build:
     * CustomStatusItem and anything in java.util.
     */
    private static XStream getXStream() {
        XStream xstream = new XStream();
        xstream.allowTypes(new Class[]{CustomStatusItem.class});
        xstream.allowTypesByWildcard(new String[]{"java.util.*"});
        xstream.alias("custom-items", List.class);
        xstream.alias("item", CustomStatusItem.class);
        return xstream;
    }
}
