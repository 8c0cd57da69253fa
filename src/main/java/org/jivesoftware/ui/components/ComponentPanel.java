package org.jivesoftware.ui.components;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;

/**
 * Dialog body made of an icon on the left, a message at the top and a component under the
 * message (for example an input field).
 */
public class ComponentPanel extends JPanel {

    /**
     * Creates the panel.
     *
     * @param message the message shown above the component; null or empty shows none.
     * @param comp the component shown under the message; may be null.
     * @param icon the icon on the left, or null.
     */
    public ComponentPanel(String message, JComponent comp, ImageIcon icon) {
        setLayout(new GridBagLayout());
        setOpaque(false);
        setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

        int row = 0;
        if (message != null && message.length() > 0) {
            JTextArea messageArea = new JTextArea(message);
            messageArea.setEditable(false);
            messageArea.setFocusable(false);
            messageArea.setOpaque(false);
            messageArea.setLineWrap(true);
            messageArea.setWrapStyleWord(true);
            messageArea.setBorder(null);
            messageArea.setFont(new JLabel().getFont());
            add(messageArea, new GridBagConstraints(1, row++, 1, 1, 1.0, 0.0,
                    GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
                    new Insets(0, 0, 8, 0), 0, 0));
        }
        if (comp != null) {
            add(comp, new GridBagConstraints(1, row++, 1, 1, 1.0, 1.0,
                    GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
                    new Insets(0, 0, 0, 0), 0, 0));
        }
        if (icon != null) {
            add(new JLabel(icon), new GridBagConstraints(0, 0, 1, Math.max(row, 1), 0.0, 0.0,
                    GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                    new Insets(0, 0, 0, 10), 0, 0));
        }
    }
}
