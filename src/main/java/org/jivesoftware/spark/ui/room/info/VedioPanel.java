/*
 * Room-info panel for video conferences, named VIDEO with a localized title; updateSession passes
 * a session on to the superclass only after isActive accepts it.
 */
package org.jivesoftware.spark.ui.room.info;

import org.jivesoftware.resource.Res;
import org.jivesoftware.spark.ui.ChatRoom;
import org.jivesoftware.spark.ui.rooms.SessionObject;

/**
 * Function: 视频会议   <br>
 */
public class VedioPanel extends AbstractRoomDetail {

    public VedioPanel(ChatRoom chatRoom) {
        super(chatRoom);
    }

    @Override
    public void updateSession(SessionObject session) {
        if (!isActive(session))
            return;
        super.updateSession(session);
    }

    @Override
    public int getWidth() {
        // A fixed width of 200, the same value the group-chat panel reports.
        return 200;
    }

    @Override
    public String getName() {
        return VIDEO;
    }

    @Override
    public String getTitle() {
        return Res.getString("title.video");
    }

    @Override
    public boolean isScrollable() {
        return false;
    }

}
