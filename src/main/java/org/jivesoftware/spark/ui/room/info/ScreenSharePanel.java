/*
 * Room-info panel for remote screen sharing, named SCREEN_SHARE with a localized title;
 * updateSession hands a session to the superclass only when isActive accepts it.
 */
package org.jivesoftware.spark.ui.room.info;

import org.jivesoftware.resource.Res;
import org.jivesoftware.spark.ui.ChatRoom;
import org.jivesoftware.spark.ui.rooms.SessionObject;

/**
 * Function: 远程共享   <br>
 */
public class ScreenSharePanel extends AbstractRoomDetail {

    public ScreenSharePanel(ChatRoom chatRoom) {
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
        // The widest of these panels at a fixed 470, against 200 for video and group chat.
        return 470;
    }

    @Override
    public String getName() {
        return SCREEN_SHARE;
    }

    @Override
    public String getTitle() {
        return Res.getString("title.screenShare");
    }

    @Override
    public boolean isScrollable() {
        return false;
    }

}
