package org.jivesoftware.ui.components.TextFields.selector;

import java.awt.Color;
import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;

/**
 * Popup that shows several selection components side by side under a field, for example the
 * year, month and day boxes of a date.
 */
public class MultiSelectionPopup extends JPopupMenu {

    /**
     * Creates the popup.
     *
     * @param comps the components shown in the popup, from left to right.
     */
    public MultiSelectionPopup(JComponent[] comps) {
        setBorder(BorderFactory.createLineBorder(Color.GRAY));
        JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT, 4, 4));
        panel.setBackground(Color.WHITE);
        if (comps != null) {
            for (JComponent comp : comps) {
                if (comp != null) {
                    panel.add(comp);
                }
            }
        }
        add(panel);
        pack();
    }
}
