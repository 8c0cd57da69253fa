package org.jivesoftware.spark.ui.rooms;

import org.jivesoftware.smackx.muc.MultiUserChat;
import org.jivesoftware.smackx.muc.SubjectUpdatedListener;
import org.jivesoftware.spark.ui.ContacterType;

/**
 * Listens for subject updates of a group chat room and forwards them
 * to the conference service helper.
 */
public class SubjectListener implements SubjectUpdatedListener {
    /**
     * The helper is taken once, when the listener is built.
     */
    private final ConferenceServiceHelper HELPER = ConferenceServiceHelper.getInstance();
    private final MultiUserChat chat;
    private final ContacterType roomType;
    
    public SubjectListener(MultiUserChat chat,ContacterType roomType){
    	this.chat = chat;
    	this.roomType = roomType;
    }
    
    public void setGroupChatRoom(IGroupChatRoom room){
    }
    /**
     * {@inheritDoc}
     */
    public void subjectUpdated(String subject, String by) {
    	// Forwards the room address together with the room type given at construction, so one
    	// listener serves one room.
    	HELPER.forceUpdateRoomSummary(subject,by,chat.getRoom(),roomType);
    }
}
