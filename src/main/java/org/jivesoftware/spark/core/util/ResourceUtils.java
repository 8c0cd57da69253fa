package org.jivesoftware.spark.core.util;

import java.awt.Component;

import javax.swing.AbstractButton;
import javax.swing.JLabel;

/**
 * Puts resource texts on buttons and labels. A '&amp;' in the text marks the next character as
 * the mnemonic (the '&amp;' itself is not shown; "&amp;&amp;" shows one '&amp;').
 */
public final class ResourceUtils {

    private ResourceUtils() {
    }

    /**
     * Sets the button's text and mnemonic from the text.
     *
     * @param button the button.
     * @param text   the text, with an optional '&amp;' before the mnemonic.
     */
    public static void resButton(AbstractButton button, String text) {
        if (button == null) {
            return;
        }
        Mnemonic m = new Mnemonic(text);
        button.setText(m.text);
        if (m.index >= 0) {
            button.setMnemonic(Character.toUpperCase(m.text.charAt(m.index)));
            button.setDisplayedMnemonicIndex(m.index);
        }
    }

    /**
     * Sets the label's text and mnemonic from the text and makes it the label of the component,
     * so the mnemonic focuses the component.
     *
     * @param label     the label.
     * @param component the component the label is for (may be null).
     * @param text      the text, with an optional '&amp;' before the mnemonic.
     */
    public static void resLabel(JLabel label, Component component, String text) {
        if (label == null) {
            return;
        }
        Mnemonic m = new Mnemonic(text);
        label.setText(m.text);
        if (m.index >= 0) {
            label.setDisplayedMnemonic(Character.toUpperCase(m.text.charAt(m.index)));
            label.setDisplayedMnemonicIndex(m.index);
        }
        if (component != null) {
            label.setLabelFor(component);
        }
    }

    /**
     * A text with its '&amp;' marks taken out, and where the mnemonic is.
     */
    private static final class Mnemonic {
        private final String text;
        private int index = -1;

        Mnemonic(String source) {
            if (source == null) {
                text = null;
                return;
            }
            StringBuilder buf = new StringBuilder(source.length());
            for (int i = 0; i < source.length(); i++) {
                char c = source.charAt(i);
                if (c == '&' && i + 1 < source.length()) {
                    char next = source.charAt(i + 1);
                    if (next == '&') {
                        buf.append('&');
                        i++;
                        continue;
                    }
                    if (!Character.isWhitespace(next)) {
                        // only a latin letter or digit can be typed as a mnemonic
                        if (index < 0 && next < 128 && Character.isLetterOrDigit(next)) {
                            index = buf.length();
                        }
                        continue;
                    }
                }
                buf.append(c);
            }
            text = buf.toString();
        }
    }
}
