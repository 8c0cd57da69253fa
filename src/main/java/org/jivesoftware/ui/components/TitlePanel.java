package org.jivesoftware.ui.components;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;

/**
 * Header of a dialog: a bold title, an optional description under it, an icon on the left and
 * an optional icon on the right.
 */
public class TitlePanel extends JPanel {

    private final JLabel titleLabel = new JLabel();

    private final JTextArea descriptionArea = new JTextArea();

    private final JLabel iconLabel = new JLabel();

    private final JLabel rightIconLabel = new JLabel();

    /**
     * Creates the header.
     *
     * @param title the title text.
     * @param description the description text; may be empty.
     * @param icon the icon on the left, or null.
     * @param showDescription whether the description is shown.
     */
    public TitlePanel(String title, String description, Icon icon, boolean showDescription) {
        setLayout(new GridBagLayout());
        setOpaque(false);
        setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

        titleLabel.setText(title);
        titleLabel.setFont(titleLabel.getFont().deriveFont(Font.BOLD));

        descriptionArea.setText(description);
        descriptionArea.setEditable(false);
        descriptionArea.setFocusable(false);
        descriptionArea.setOpaque(false);
        descriptionArea.setLineWrap(true);
        descriptionArea.setWrapStyleWord(true);
        descriptionArea.setBorder(null);
        descriptionArea.setForeground(Color.DARK_GRAY);
        descriptionArea.setFont(titleLabel.getFont().deriveFont(Font.PLAIN));
        descriptionArea.setVisible(showDescription);

        iconLabel.setIcon(icon);
        iconLabel.setVisible(icon != null);
        rightIconLabel.setVisible(false);

        add(iconLabel, new GridBagConstraints(0, 0, 1, 2, 0.0, 0.0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.NONE, new Insets(0, 0, 0, 8), 0, 0));
        add(titleLabel, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, new Insets(0, 0, 2, 0), 0, 0));
        add(descriptionArea, new GridBagConstraints(1, 1, 1, 1, 1.0, 1.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 8, 0, 0), 0, 0));
        add(rightIconLabel, new GridBagConstraints(2, 0, 1, 2, 0.0, 0.0,
                GridBagConstraints.NORTHEAST, GridBagConstraints.NONE, new Insets(0, 8, 0, 0), 0, 0));
    }

    /**
     * Sets the description text.
     *
     * @param description the description.
     */
    public void setDescription(String description) {
        descriptionArea.setText(description);
        revalidate();
    }

    /**
     * Sets the icon shown on the right side; null hides it.
     *
     * @param icon the icon, or null.
     */
    public void setRightIcon(ImageIcon icon) {
        rightIconLabel.setIcon(icon);
        rightIconLabel.setVisible(icon != null);
        revalidate();
    }
}
