package org.jivesoftware.spark.core.util;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

import org.jivesoftware.spark.common.ConfigrationMgr;

/**
 * Default sizes of the client's windows. The sizes come from the configuration
 * (ConfigrationMgr Default*Dimension, written as "width,height"; "widthxheight" is read too),
 * with built-in values when it names none.
 */
public final class WindowUtil {

    /**
     * Where the main window's last bounds are kept between runs (user preferences, keys
     * {@link #KEY_X}, {@link #KEY_Y}, {@link #KEY_WIDTH}, {@link #KEY_HEIGHT}).
     */
    public static final String MAIN_WINDOW_NODE = "org/jivesoftware/spark/mainwindow";

    public static final String KEY_X = "x";
    public static final String KEY_Y = "y";
    public static final String KEY_WIDTH = "width";
    public static final String KEY_HEIGHT = "height";

    private static final Dimension LOGIN_SIZE = new Dimension(380, 300);
    private static final Dimension MAIN_WINDOW_SIZE = new Dimension(280, 600);
    private static final Dimension CHAT_ROOM_SIZE = new Dimension(560, 520);
    private static final Dimension GROUP_CHAT_ROOM_SIZE = new Dimension(700, 560);
    private static final Dimension WORKGROUP_CHAT_ROOM_SIZE = new Dimension(620, 520);

    /**
     * Smallest height of the main window, as a share of its default height.
     */
    private static final double MIN_MAIN_HEIGHT_SHARE = 0.6;

    private WindowUtil() {
    }

    /**
     * Reads "width,height" (any non-digits between the numbers), or returns the default.
     */
    private static Dimension parse(String text, Dimension def) {
        if (ModelUtil.hasLength(text)) {
            String[] parts = text.trim().split("[^0-9]+");
            int n = 0;
            int[] values = new int[2];
            for (String part : parts) {
                if (part.length() > 0 && n < 2) {
                    try {
                        values[n++] = Integer.parseInt(part);
                    }
                    catch (NumberFormatException e) {
                        return new Dimension(def);
                    }
                }
            }
            if (n == 2 && values[0] > 0 && values[1] > 0) {
                return new Dimension(values[0], values[1]);
            }
        }
        return new Dimension(def);
    }

    private static Dimension getLoginSize() {
        return parse(ConfigrationMgr.getDefaultLoginDimension(), LOGIN_SIZE);
    }

    private static Dimension getMainWindowSize() {
        return parse(ConfigrationMgr.getDefaultMainWindowDimension(), MAIN_WINDOW_SIZE);
    }

    /**
     * @return the width of the login window.
     */
    public static int getDefaultLoginWidth() {
        return getLoginSize().width;
    }

    /**
     * @return the height of the login window.
     */
    public static int getDefaultLoginHeight() {
        return getLoginSize().height;
    }

    /**
     * @return the default width of the main window, also its smallest width.
     */
    public static int getDefaultMainWindowWidth() {
        return getMainWindowSize().width;
    }

    /**
     * @return the default height of the main window.
     */
    public static int getDefaultMainWindowHeight() {
        return getMainWindowSize().height;
    }

    /**
     * @return the smallest height the main window may be given.
     */
    public static int getMinMainWindowHeight() {
        return (int) Math.round(getDefaultMainWindowHeight() * MIN_MAIN_HEIGHT_SHARE);
    }

    /**
     * Returns where the main window was last (see {@link #MAIN_WINDOW_NODE}); with none saved,
     * a rectangle at (0, 0) of the default size, which callers take as "centre it".
     *
     * @return the main window's bounds.
     */
    public static Rectangle getDefaultMainWindowLocation() {
        Rectangle rect = new Rectangle(0, 0, getDefaultMainWindowWidth(), getDefaultMainWindowHeight());
        try {
            Preferences root = Preferences.userRoot();
            if (!root.nodeExists(MAIN_WINDOW_NODE)) {
                return rect;
            }
            Preferences prefs = root.node(MAIN_WINDOW_NODE);
            rect.x = prefs.getInt(KEY_X, 0);
            rect.y = prefs.getInt(KEY_Y, 0);
            rect.width = prefs.getInt(KEY_WIDTH, rect.width);
            rect.height = prefs.getInt(KEY_HEIGHT, rect.height);
        }
        catch (BackingStoreException e) {
            // no preference store: the default applies
        }
        catch (RuntimeException e) {
            // no preference store: the default applies
        }
        return rect;
    }

    /**
     * @return the size of a one-to-one chat window.
     */
    public static Dimension getDefaultChatRoomSize() {
        return parse(ConfigrationMgr.getDefaultChatRoomDimension(), CHAT_ROOM_SIZE);
    }

    /**
     * @return the width of a one-to-one chat window, also its smallest width.
     */
    public static int getDefaultChatRoomWidth() {
        return getDefaultChatRoomSize().width;
    }

    /**
     * @return the height of a one-to-one chat window, also its smallest height.
     */
    public static int getDefaultChatRoomHeight() {
        return getDefaultChatRoomSize().height;
    }

    /**
     * @return the size of a group chat window.
     */
    public static Dimension getDefaultGroupChatRoomSize() {
        return parse(ConfigrationMgr.getDefaultGroupChatRoomDimension(), GROUP_CHAT_ROOM_SIZE);
    }

    /**
     * @return the size of a workgroup chat window.
     */
    public static Dimension getDefaultWorkgroupChatRoomSize() {
        return parse(ConfigrationMgr.getDefaultWorkgroupChatRoomDimension(), WORKGROUP_CHAT_ROOM_SIZE);
    }
}
