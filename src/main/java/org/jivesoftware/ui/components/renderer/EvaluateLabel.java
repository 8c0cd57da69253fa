/*
 * Shows a semicolon-separated list of words as a row of labels, each in a random color, with the
 * same words comma-separated in the tooltip. Each call clears the old labels before adding new
 * ones.
 */
package org.jivesoftware.ui.components.renderer;

import java.awt.Color;
import java.awt.FlowLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

import org.jivesoftware.sparkimpl.profile.impress.RandomColor;

public class EvaluateLabel extends JPanel{

    public void setText(String argWords) {
        // "a;b" becomes two labels and the tooltip "a,b"; an empty string still yields one empty
        // label.
        String[] words = argWords.split(";");
        setLayout(new FlowLayout(FlowLayout.LEFT,5,0));
        setOpaque(false);
        setToolTipText(argWords.replace(";",","));
        // Clearing first makes each call replace the words rather than append to them.
        removeAll();
        validate();
        updateUI();
        for (String word : words) {
            JLabel label = new JLabel(word);
            // A fresh color per word per call, so the colors change whenever the text is set
            // again.
            Color randomColor = RandomColor.getRandomColor();
            label.setForeground(randomColor);
            add(label);
        }
    }
}
