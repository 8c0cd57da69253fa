package org.jivesoftware.spark.core.util;

import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.resource.Res;
import org.jivesoftware.spark.common.ConfigrationMgr;
import org.jivesoftware.spark.core.manager.SessionManager;
import org.jivesoftware.spark.core.manager.SparkManager;

/**
 * Small helpers for model values: string presence and equality (handed on to smackx's
 * workgroup ModelUtil), the servers this client belongs to, and durations as text.
 */
public final class ModelUtil {

    private ModelUtil() {
    }

    /**
     * Returns true if the string is not null and not empty. Whitespace counts as length.
     *
     * @param s the string to check.
     * @return true if the string has at least one character.
     */
    public static boolean hasLength(String s) {
        return org.jivesoftware.smackx.workgroup.util.ModelUtil.hasLength(s);
    }

    /**
     * Null-safe equality: two nulls are equal, a null and a non-null are not.
     *
     * @param o1 the first object.
     * @param o2 the second object.
     * @return true if both are null or o1.equals(o2).
     */
    public static boolean areEqual(Object o1, Object o2) {
        return org.jivesoftware.smackx.workgroup.util.ModelUtil.areEqual(o1, o2);
    }

    /**
     * Returns the XMPP servers this client belongs to: the configured default host and the
     * server of the current session, each once.
     *
     * @return the server names (may be empty, never null).
     */
    public static List<String> getList() {
        List<String> list = new ArrayList<String>();
        String host = ConfigrationMgr.getDefaultXmppHost();
        if (hasLength(host)) {
            list.add(host);
        }
        SessionManager session = SparkManager.getSessionManager();
        if (session != null && hasLength(session.getServerAddress())
                && !list.contains(session.getServerAddress())) {
            list.add(session.getServerAddress());
        }
        return list;
    }

    /**
     * Formats a duration in milliseconds as hours, minutes and seconds, e.g. 3,723,000 gives
     * "01:02:03"; whole days go in front ("2" + the day word + " 01:02:03"). (smackx's
     * getTimeFromLong drops whole days, so it is not used here.)
     *
     * @param diff the duration in milliseconds.
     * @return the duration as text.
     */
    public static String getTimeFromLong(long diff) {
        if (diff < 0) {
            diff = 0;
        }
        long totalSeconds = diff / 1000;
        long days = totalSeconds / 86400;
        long hours = (totalSeconds % 86400) / 3600;
        long minutes = (totalSeconds % 3600) / 60;
        long seconds = totalSeconds % 60;

        StringBuilder buf = new StringBuilder();
        if (days > 0) {
            buf.append(days).append(Res.getString("day")).append(' ');
        }
        buf.append(String.format("%02d:%02d:%02d", hours, minutes, seconds));
        return buf.toString();
    }
}
