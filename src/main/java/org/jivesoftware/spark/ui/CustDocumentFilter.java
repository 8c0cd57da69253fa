/*
 * Document filter that treats emoticons and inline image tokens as single units while editing. On
 * insert, a string that matches an emoticon gets a space on each side. On remove, it looks at the
 * last token before the removal point. A token starting with "img_" is deleted whole together with
 * one character on each side, and an emoticon token widens the removal back to one character
 * before its start. Other removals pass through unchanged.
 */
package org.jivesoftware.spark.ui;

import java.util.StringTokenizer;

import javax.swing.ImageIcon;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;

import org.jivesoftware.spark.core.util.ModelUtil;
import org.jivesoftware.ui.container.theme.Emoticon;
import org.jivesoftware.ui.container.theme.EmoticonManager;

public class CustDocumentFilter extends DocumentFilter {

    public CustDocumentFilter() {
    }

    public void remove(FilterBypass fb, int offset, int length) throws BadLocationException {
        // Only the text before the removal point is scanned; delimiters come back as tokens, so if
        // that text ends in whitespace the last token is whitespace rather than a word.
        String text = fb.getDocument().getText(0, offset);
        StringTokenizer tokenizer = new StringTokenizer(text, " \n \t", true);
        String textFound = null;

        while (tokenizer.hasMoreTokens()) {
            textFound = tokenizer.nextToken();
        }

        // Look for emoticon.
        ImageIcon icon = EmoticonManager.getInstance().getEmoticonImage(textFound);

        if (ModelUtil.hasLength(textFound)) {
            // Handle images for <img_temp_file>
            if (textFound.startsWith("img_")) {
                // Example: text "hi img_a", offset 8: start 3, from 2, length 3+5+1-2 = 7, so
                // positions 2 to 8 go, the space before, the token and one character after it; the
                // requested length is not used.
                int start = text.lastIndexOf("img_");
                int from = Math.max(start - 1, 0);
                fb.remove(from, start + textFound.length() + 1 - from);
                return;
            }

            // Handle emoticons...
            if (icon != null) {
                // Widens the removal back to the start of the emoticon and its leading padding
                // space, keeping the requested end of the removal.
                int start = text.lastIndexOf(textFound);
                // Example: text "a :)", offset 4, length 1: start 2, newOffset 1, length 4+1-1 =
                // 4, so " :)" and the requested character are removed together.
                int newOffset = Math.max(start - 1, 0);
                length = offset + length - newOffset;
                offset = newOffset;
            }
        }

        super.remove(fb, offset, length);
    }

    public void insertString(FilterBypass fb, int offset, String string, AttributeSet attr) throws BadLocationException {
        EmoticonManager emoticonManager = EmoticonManager.getInstance();
        Emoticon smileEmoticon = emoticonManager.lookupEmoticon(string);
        if (smileEmoticon != null) {
            // The padding makes the emoticon a separate token, which the removal logic above
            // relies on.
            string = " " + string + " ";
        }

        fb.insertString(offset, string, attr);
    }
}
