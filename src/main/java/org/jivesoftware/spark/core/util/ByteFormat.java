package org.jivesoftware.spark.core.util;

import java.text.DecimalFormat;

/**
 * Formats byte counts for people, e.g. 512 gives "512 bytes", 1536 gives "1.5 K" and
 * 3,145,728 gives "3 MB".
 */
public class ByteFormat {

    private static final long KB = 1024;
    private static final long MB = KB * 1024;
    private static final long GB = MB * 1024;

    private final DecimalFormat decimal = new DecimalFormat("#,##0.#");

    /**
     * Formats a number of bytes.
     *
     * @param bytes the byte count.
     * @return the count with its unit.
     */
    public String format(long bytes) {
        if (bytes >= GB) {
            return decimal.format((double) bytes / GB) + " GB";
        }
        if (bytes >= MB) {
            return decimal.format((double) bytes / MB) + " MB";
        }
        if (bytes >= KB) {
            return decimal.format((double) bytes / KB) + " K";
        }
        return bytes + " bytes";
    }
}
