package org.jivesoftware.spark.ui;

import java.awt.Color;
import java.awt.Insets;

import javax.swing.Icon;
import javax.swing.JTextPane;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.MutableAttributeSet;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

import org.jivesoftware.ui.container.theme.FontModel;

/**
 * The styled text pane under the chat input and the transcript. It keeps the text style in use
 * (font face, size, colour, bold, italic, underline, alignment): a style change applies to the
 * selected text and to the text typed or inserted after it.
 * <p/>
 * Pictures stand in the text as their token (an emoticon's text or an image's
 * <tt>" img_name "</tt>): the token's characters carry the icon or component, so
 * {@link #getText()} still returns the token.
 */
public class ChatArea extends JTextPane {

    private static final long serialVersionUID = 1L;

    /**
     * The style new text gets.
     */
    private final SimpleAttributeSet styles = new SimpleAttributeSet();

    public ChatArea() {
        setMargin(new Insets(3, 5, 3, 5));
    }

    /**
     * @return the style new text gets (a live set).
     */
    public MutableAttributeSet getStyles() {
        return styles;
    }

    /**
     * Inserts text at the caret in the current style.
     *
     * @param text the text.
     * @throws BadLocationException if the caret is out of the document.
     */
    public void insertText(String text) throws BadLocationException {
        insertText(text, styles);
    }

    /**
     * Inserts text at the caret, replacing the selection.
     *
     * @param text       the text.
     * @param attributes the style of the text.
     * @throws BadLocationException if the caret is out of the document.
     */
    public void insertText(String text, AttributeSet attributes) throws BadLocationException {
        if (text == null) {
            return;
        }
        int start = Math.min(getSelectionStart(), getSelectionEnd());
        int end = Math.max(getSelectionStart(), getSelectionEnd());
        StyledDocument doc = getStyledDocument();
        if (end > start) {
            doc.remove(start, end - start);
        }
        int before = doc.getLength();
        // A document filter may pad the text, so the caret follows the length actually added.
        doc.insertString(start, text, attributes);
        setCaretPosition(Math.min(start + doc.getLength() - before, doc.getLength()));
    }

    /**
     * Inserts a token shown as an icon at the caret.
     *
     * @param token the text that stands for the icon.
     * @param icon  the icon.
     * @throws BadLocationException if the caret is out of the document.
     */
    public void insertIcon(String token, Icon icon) throws BadLocationException {
        SimpleAttributeSet attributes = new SimpleAttributeSet(styles);
        StyleConstants.setIcon(attributes, icon);
        insertText(token, attributes);
    }

    /**
     * Removes all text.
     */
    public void clear() {
        setText("");
    }

    public void Bold() {
        StyleConstants.setBold(styles, true);
        applyStyles();
    }

    public void normalBold() {
        StyleConstants.setBold(styles, false);
        applyStyles();
    }

    public void Italic() {
        StyleConstants.setItalic(styles, true);
        applyStyles();
    }

    public void normalItalic() {
        StyleConstants.setItalic(styles, false);
        applyStyles();
    }

    public void Underline() {
        StyleConstants.setUnderline(styles, true);
        applyStyles();
    }

    public void normalUnderline() {
        StyleConstants.setUnderline(styles, false);
        applyStyles();
    }

    /**
     * @param color the text colour.
     */
    public void Color(Color color) {
        if (color == null) {
            return;
        }
        StyleConstants.setForeground(styles, color);
        applyStyles();
    }

    /**
     * @param size the font size in points.
     */
    public void setFontSize(int size) {
        if (size <= 0) {
            return;
        }
        StyleConstants.setFontSize(styles, size);
        applyStyles();
    }

    /**
     * @param family the font face.
     */
    public void setFont(String family) {
        if (family == null || family.length() == 0) {
            return;
        }
        StyleConstants.setFontFamily(styles, family);
        applyStyles();
    }

    /**
     * Aligns all paragraphs.
     *
     * @param align {@link FontModel#ALIGN_LEFT}, {@link FontModel#ALIGN_CENTER} or
     *              {@link FontModel#ALIGN_RIGHT}.
     */
    public void Align(int align) {
        SimpleAttributeSet paragraph = new SimpleAttributeSet();
        StyleConstants.setAlignment(paragraph, toAlignment(align));
        getStyledDocument().setParagraphAttributes(0, getDocument().getLength() + 1, paragraph, false);
    }

    /**
     * Applies the current style to the selection and to the text that follows.
     */
    protected void applyStyles() {
        setCharacterAttributes(styles, false);
    }

    /**
     * @param align a {@link FontModel} alignment.
     * @return the StyleConstants alignment.
     */
    protected static int toAlignment(int align) {
        if (align == FontModel.ALIGN_CENTER) {
            return StyleConstants.ALIGN_CENTER;
        }
        if (align == FontModel.ALIGN_RIGHT) {
            return StyleConstants.ALIGN_RIGHT;
        }
        return StyleConstants.ALIGN_LEFT;
    }
}
