package org.jivesoftware.spark.ui.dialog;

import java.awt.Color;

import javax.swing.JLabel;

/**
 * The grey hint a selection field shows while nothing is chosen in it.
 */
public class SelectionPrompt extends JLabel {

    public SelectionPrompt() {
        this("");
    }

    /**
     * @param text the hint.
     */
    public SelectionPrompt(String text) {
        super(text);
        setForeground(Color.GRAY);
    }
}
