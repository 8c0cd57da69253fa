package org.jivesoftware.sparkimpl.profile.impress;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * 限制字数的文档
 * <p>
 * A plain text document that holds at most a given number of characters. Inserted text that
 * would go past the limit is cut to what still fits, so typing or pasting stops at the limit.
 */
public class LimitedDocument extends PlainDocument {
    private static final long serialVersionUID = 2924391592311463871L;

    private final int maxLength;

    /**
     * @param maxLength the most characters the document holds.
     */
    public LimitedDocument(int maxLength) {
        this.maxLength = maxLength;
    }

    @Override
    public void insertString(int offset, String str, AttributeSet attr) throws BadLocationException {
        if (str == null) {
            return;
        }
        int room = maxLength - getLength();
        if (room <= 0) {
            return;
        }
        if (str.length() > room) {
            str = str.substring(0, room);
        }
        super.insertString(offset, str, attr);
    }

    public int getMaxLength() {
        return maxLength;
    }
}
