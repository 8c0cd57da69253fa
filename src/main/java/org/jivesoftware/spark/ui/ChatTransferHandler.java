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

/**
 * What the chats' transfer handlers share: files and text can be dropped or pasted, files go to
 * {@link #dropFiles(Collection)} and text to {@link #importText(String)}, and the selected text
 * of a text component can be copied.
 */
public abstract class ChatTransferHandler extends TransferHandler {

    private static final long serialVersionUID = 1L;

    private static final Logger logger_ = Logger.getLogger(ChatTransferHandler.class);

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
                dropFiles(files);
                return true;
            }
            if (t.isDataFlavorSupported(DataFlavor.stringFlavor)) {
                return importText((String) t.getTransferData(DataFlavor.stringFlavor));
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

    /**
     * Hands dropped files to the chat.
     */
    protected abstract void dropFiles(Collection<?> files);

    /**
     * Puts dropped or pasted text into the chat.
     *
     * @return whether the text was taken.
     */
    protected abstract boolean importText(String text) throws BadLocationException;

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
