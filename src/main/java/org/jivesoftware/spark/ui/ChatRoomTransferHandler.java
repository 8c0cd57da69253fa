package org.jivesoftware.spark.ui;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;
import java.util.Collection;

import javax.swing.JComponent;
import javax.swing.TransferHandler;
import javax.swing.text.JTextComponent;

import org.apache.log4j.Logger;
import org.jivesoftware.spark.ui.rooms.ChatHandler;

/**
 * Drag and drop and the clipboard for a one-to-one chat's transcript and input: files dropped
 * go to the session's file-drop listeners (images into the input, other files sent), text is
 * pasted into the input, and selected text can be copied (or cut from the input).
 */
public class ChatRoomTransferHandler extends TransferHandler {

    private static final long serialVersionUID = 1L;

    private static final Logger logger_ = Logger.getLogger(ChatRoomTransferHandler.class);

    private final ChatHandler chatHandler;

    /**
     * @param chatHandler the handler of the session.
     */
    public ChatRoomTransferHandler(ChatHandler chatHandler) {
        this.chatHandler = chatHandler;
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
                chatHandler.fireFileDropListeners(files);
                return true;
            }
            if (t.isDataFlavorSupported(DataFlavor.stringFlavor) && chatHandler.getRoom() != null) {
                chatHandler.importData((String) t.getTransferData(DataFlavor.stringFlavor));
                return true;
            }
        }
        catch (UnsupportedFlavorException e) {
            logger_.warn("Unsupported drop", e);
        }
        catch (IOException e) {
            logger_.warn("Unreadable drop", e);
        }
        return false;
    }

    public int getSourceActions(JComponent c) {
        if (c instanceof JTextComponent && ((JTextComponent) c).isEditable()) {
            return COPY_OR_MOVE;
        }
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

    protected void exportDone(JComponent source, Transferable data, int action) {
        if (action == MOVE && source instanceof JTextComponent && ((JTextComponent) source).isEditable()) {
            ((JTextComponent) source).replaceSelection("");
        }
    }
}
