package org.jivesoftware.spark.ui;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.KeyStroke;
import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;
import javax.swing.text.AbstractDocument;
import javax.swing.text.BadLocationException;
import javax.swing.text.Element;
import javax.swing.text.ElementIterator;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;
import javax.swing.undo.UndoManager;

import org.jivesoftware.spark.core.util.log.Log;
import org.jivesoftware.ui.components.labels.ChatTempImage;
import org.jivesoftware.ui.container.theme.Emoticon;
import org.jivesoftware.ui.container.theme.EmoticonManager;

/**
 * The text a chat message is written in. Emoticons and images show as pictures: an emoticon
 * stands in the text as its text (":)"), an image as its token <tt>" img_name "</tt> carried by
 * a {@link ChatTempImage}; {@link #checkImageBeforeSend()} gives the images still in the text
 * when the message goes out. Ctrl+Z and Ctrl+Y undo and redo.
 */
public class ChatInputEditor extends ChatArea {

    private static final long serialVersionUID = 1L;

    private final UndoManager undoManager = new UndoManager();

    public ChatInputEditor() {
        if (getDocument() instanceof AbstractDocument) {
            ((AbstractDocument) getDocument()).setDocumentFilter(new CustDocumentFilter());
        }
        getDocument().addUndoableEditListener(new UndoableEditListener() {
            public void undoableEditHappened(UndoableEditEvent e) {
                undoManager.addEdit(e.getEdit());
            }
        });

        getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_Z, KeyEvent.CTRL_DOWN_MASK), "undo");
        getActionMap().put("undo", new AbstractAction("undo") {
            private static final long serialVersionUID = 1L;

            public void actionPerformed(ActionEvent e) {
                try {
                    if (undoManager.canUndo()) {
                        undoManager.undo();
                    }
                }
                catch (CannotUndoException ex) {
                    Log.debug("Nothing to undo: " + ex.getMessage());
                }
            }
        });
        getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_Y, KeyEvent.CTRL_DOWN_MASK), "redo");
        getActionMap().put("redo", new AbstractAction("redo") {
            private static final long serialVersionUID = 1L;

            public void actionPerformed(ActionEvent e) {
                try {
                    if (undoManager.canRedo()) {
                        undoManager.redo();
                    }
                }
                catch (CannotRedoException ex) {
                    Log.debug("Nothing to redo: " + ex.getMessage());
                }
            }
        });
    }

    /**
     * Inserts text at the caret in the current style.
     *
     * @param text the text.
     * @throws BadLocationException if the caret is out of the document.
     */
    public void insert(String text) throws BadLocationException {
        insertText(text);
    }

    /**
     * Inserts an image at the caret. The icon must be an ImageIcon made from a file, whose
     * description is that file's path (the image is read from there when sent).
     *
     * @param icon the image.
     */
    public void insertTmpImage(ImageIcon icon) {
        if (icon == null || icon.getDescription() == null) {
            return;
        }
        ChatTempImage image = new ChatTempImage(icon, this);
        SimpleAttributeSet attributes = new SimpleAttributeSet(getStyles());
        StyleConstants.setComponent(attributes, image);
        try {
            insertText(image.getDescription(), attributes);
        }
        catch (BadLocationException e) {
            Log.error("Unable to insert the image " + icon.getDescription(), e);
        }
        requestFocusInWindow();
    }

    /**
     * Inserts an emoticon of a pack at the caret.
     *
     * @param packName the pack.
     * @param text     the emoticon's text, such as ":)".
     * @throws BadLocationException if the caret is out of the document.
     */
    public void insertEmoctionIcon(String packName, String text) throws BadLocationException {
        EmoticonManager manager = EmoticonManager.getInstance();
        Emoticon emoticon = null;
        for (Emoticon candidate : manager.getEmoticons(packName)) {
            if (candidate.getEquivalants().contains(text)) {
                emoticon = candidate;
                break;
            }
        }
        if (emoticon == null) {
            emoticon = manager.lookupEmoticon(text);
        }
        if (emoticon == null) {
            insertText(text);
            return;
        }
        insertIcon(text, manager.getEmoticonImage(emoticon));
    }

    /**
     * Returns the images still in the text, in text order, so they can go out with the message.
     *
     * @return the images (a new list).
     */
    public List<ChatTempImage> checkImageBeforeSend() {
        List<ChatTempImage> images = new ArrayList<ChatTempImage>();
        ElementIterator iterator = new ElementIterator(getDocument());
        Element element;
        while ((element = iterator.next()) != null) {
            Object component = StyleConstants.getComponent(element.getAttributes());
            if (component instanceof ChatTempImage && !images.contains(component)) {
                images.add((ChatTempImage) component);
            }
        }
        return images;
    }

    /**
     * Removes all text and forgets the undo history.
     */
    public void clear() {
        super.clear();
        undoManager.discardAllEdits();
    }
}
