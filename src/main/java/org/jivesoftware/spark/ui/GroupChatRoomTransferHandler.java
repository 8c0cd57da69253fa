package org.jivesoftware.spark.ui;

import java.util.Collection;

import javax.swing.text.BadLocationException;

import org.jivesoftware.spark.ui.rooms.GroupChatRoom;

/**
 * Drag and drop and the clipboard for a group chat's transcript: files dropped go to the room's
 * file-drop listeners, text is pasted into the room's input, and selected text can be copied.
 */
public class GroupChatRoomTransferHandler extends ChatTransferHandler {

    private static final long serialVersionUID = 1L;

    private final GroupChatRoom chatRoom;

    /**
     * @param chatRoom the room.
     */
    public GroupChatRoomTransferHandler(GroupChatRoom chatRoom) {
        this.chatRoom = chatRoom;
    }

    protected void dropFiles(Collection<?> files) {
        chatRoom.fireFileDropListeners(files);
    }

    protected boolean importText(String text) throws BadLocationException {
        chatRoom.getChatInputEditor().insert(text);
        chatRoom.getChatInputEditor().requestFocusInWindow();
        return true;
    }
}
