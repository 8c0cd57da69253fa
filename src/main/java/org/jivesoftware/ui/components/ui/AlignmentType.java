package org.jivesoftware.ui.components.ui;

import javax.swing.SwingConstants;

import com.sun.glf.TextAlignment;

/**
 * Converts Swing horizontal alignments into the text-block alignments of the text layer.
 */
public final class AlignmentType {

    private AlignmentType() {
    }

    /**
     * Returns the text-block alignment for a Swing horizontal alignment.
     * {@link SwingConstants#RIGHT} and {@link SwingConstants#TRAILING} give RIGHT,
     * {@link SwingConstants#CENTER} gives CENTER, and every other value (LEFT, LEADING or an
     * unknown value) gives LEFT.
     *
     * @param swingAlignment a SwingConstants horizontal alignment.
     * @return the matching text alignment, never null.
     */
    public static TextAlignment getGlfAlignment(int swingAlignment) {
        switch (swingAlignment) {
            case SwingConstants.CENTER:
                return TextAlignment.CENTER;
            case SwingConstants.RIGHT:
            case SwingConstants.TRAILING:
                return TextAlignment.RIGHT;
            default:
                return TextAlignment.LEFT;
        }
    }
}
