package org.jivesoftware.spark.ui;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;
import java.util.Collection;

import javax.swing.JComponent;
import javax.swing.TransferHandler;
import javax.swing.text.BadLocationException;
import javax.swing.text.JTextComponent;

import org.apache.log4j.Logger;
import org.jivesoftware.spark.ui.rooms.GroupChatRoom;

/**
 * Drag and drop and the clipboard for a group chat's transcript: files dropped go to the room's
 * file-drop listeners, text is pasted into the room's input, and selected text can be copied.
 */
public class GroupChatRoomTransferHandler extends TransferHandler {

    private static final long serialVersionUID = 1L;

    private static final Logger logger_ = Logger.getLogger(GroupChatRoomTransferHandler.class);

    private final GroupChatRoom chatRoom;

    /**
     * @param chatRoom the room.
     */
    public GroupChatRoomTransferHandler(GroupChatRoom chatRoom) {
        this.chatRoom = chatRoom;
    }

    public boolean canImport(JComponent comp, DataFlavor[] flavors) {
        for (DataFlavor flavor : flavors) {
            if (DataFlavor.javaFileListFlavor.equals(flavor) || DataFlavor.stringFlavor.equals(flavor)) {
                return true;
            }
        }
        return false;
    }

    public boolean importData(JComponent comp, Transferable t) {
        try {
            if (t.isDataFlavorSupported(DataFlavor.javaFileListFlavor)) {
                Collection<?> files = (Collection<?>) t.getTransferData(DataFlavor.javaFileListFlavor);
                chatRoom.fireFileDropListeners(files);
                return true;
            }
            if (t.isDataFlavorSupported(DataFlavor.stringFlavor)) {
                chatRoom.getChatInputEditor().insert((String) t.getTransferData(DataFlavor.stringFlavor));
                chatRoom.getChatInputEditor().requestFocusInWindow();
                return true;
            }
        }
        catch (UnsupportedFlavorException e) {
            logger_.warn("Unsupported drop", e);
        }
        catch (IOException e) {
            logger_.warn("Unreadable drop", e);
        }
        catch (BadLocationException e) {
            logger_.warn("Unable to paste", e);
        }
        return false;
    }

    public int getSourceActions(JComponent c) {
        return COPY;
    }

    protected Transferable createTransferable(JComponent c) {
        if (c instanceof JTextComponent) {
            String text = ((JTextComponent) c).getSelectedText();
            if (text != null) {
                return new StringSelection(text);
            }
        }
        return null;
    }
}
