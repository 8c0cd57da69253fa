package org.jivesoftware.spark.ui;

import java.awt.datatransfer.Transferable;
import java.util.Collection;

import javax.swing.JComponent;
import javax.swing.text.JTextComponent;

import org.jivesoftware.spark.ui.rooms.ChatHandler;

/**
 * Drag and drop and the clipboard for a one-to-one chat's transcript and input: files dropped
 * go to the session's file-drop listeners (images into the input, other files sent), text is
 * pasted into the input, and selected text can be copied (or cut from the input).
 */
public class ChatRoomTransferHandler extends ChatTransferHandler {

    private static final long serialVersionUID = 1L;

    private final ChatHandler chatHandler;

    /**
     * @param chatHandler the handler of the session.
     */
    public ChatRoomTransferHandler(ChatHandler chatHandler) {
        this.chatHandler = chatHandler;
    }

    protected void dropFiles(Collection<?> files) {
        chatHandler.fireFileDropListeners(files);
    }

    protected boolean importText(String text) {
        if (chatHandler.getRoom() == null) {
            return false;
        }
        chatHandler.importData(text);
        return true;
    }

    public int getSourceActions(JComponent c) {
        if (c instanceof JTextComponent && ((JTextComponent) c).isEditable()) {
            return COPY_OR_MOVE;
        }
        return COPY;
    }

    protected void exportDone(JComponent source, Transferable data, int action) {
        if (action == MOVE && source instanceof JTextComponent && ((JTextComponent) source).isEditable()) {
            ((JTextComponent) source).replaceSelection("");
        }
    }
}
