/*
 * Defines what each room-info panel provides: a name taken from the string constants below, a
 * title, a Swing panel from getGUI, load and clear calls, and updateSession for pushing in a new
 * session. isActive tells whether a session applies to the panel. The implementations here return
 * GROUP_CHAT, PHONE, VIDEO and SCREEN_SHARE from getName.
 */
package org.jivesoftware.spark.ui.room.info;

import java.awt.Dimension;

import javax.swing.JPanel;

import org.jivesoftware.spark.ui.rooms.SessionObject;

/**
 * Function: room info容器接口定义    <br>
 */
public interface IRoomDetail {
    public final static String SUMMARY = "SUMMARY";
    public final static String BLANK = "BLANK";
    public final static String DETAIL = "DETAIL";
    public final static String CLIENT_DETAIL = "CLIENT_DETAIL";
    public final static String PROFILE = "PROFILE";
    public final static String FILE_SHARE = "FILE_SHARE";
    public final static String FILE_TRANSFER = "FILE_TRANSFER";

    /**
     * 特殊 TYPE
     */
    public final static String GROUP_CHAT = "GROUP_CHAT";
    public final static String PHONE = "PHONE";
    public final static String VIDEO = "VIDEO";
    public final static String SCREEN_SHARE = "SCREEN_SHARE";

    /**
     * 返回 TYPE
     */
    public String getName();

    public abstract void updateSession(SessionObject sessionObject);

    public abstract JPanel getGUI();

    public abstract void load();

    public abstract void clear();

    public boolean isActive(SessionObject roomObject);

    public boolean isScrollable();

    public String getTitle();

    public Dimension getWindowSize();
}
