/*
 * Room-info panel for phone conferences, named PHONE with a localized title; updateSession
 * forwards a session to the superclass only when isActive accepts it.
 */
package org.jivesoftware.spark.ui.room.info;

import org.jivesoftware.resource.Res;
import org.jivesoftware.spark.ui.ChatRoom;
import org.jivesoftware.spark.ui.rooms.SessionObject;

/**
 * Function: 电话会议   <br>
 */
public class PhonePanel extends AbstractRoomDetail {

    public PhonePanel(ChatRoom chatRoom) {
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
        // Reports a width of 0, unlike the 200 and 470 of the other panels.
        return 0;
    }

    @Override
    public String getName() {
        return PHONE;
    }

    @Override
    public String getTitle() {
        return Res.getString("title.phone");
    }

    @Override
    public boolean isScrollable() {
        return false;
    }

}
