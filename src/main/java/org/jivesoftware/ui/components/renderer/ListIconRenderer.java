/*
 * Renders list cells whose values are ImageIcons as left-aligned labels showing the icon and its
 * description. Rows alternate between a faint tint of the system color and white, and selected
 * rows get a stronger tint of the same color.
 */
package org.jivesoftware.ui.components.renderer;

import java.awt.Color;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

import org.jivesoftware.spark.core.util.ColorUtil;

public class ListIconRenderer extends JLabel implements ListCellRenderer {

    final Color c = ColorUtil.getSystemColor();
    /**
     * Alpha 16 gives a faint stripe; alpha 128 makes the selection tint about half opaque.
     */
    final Color stripeColor = new Color(c.getRed(), c.getGreen(), c.getBlue(), 16);
    final Color selectionColor = new Color(c.getRed(), c.getGreen(), c.getBlue(), 128);
    public ListIconRenderer() {
        setOpaque(true);
        setHorizontalAlignment(CENTER);
        setVerticalAlignment(CENTER);
    }

    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
        if (isSelected) {
            setBackground(list.getSelectionBackground());
            setForeground(list.getSelectionForeground());
        }
        else {
            setBackground(list.getBackground());
            setForeground(list.getForeground());
        }
        // Overwrites the list colors just set, so only the foreground from that step survives.
        if(index % 2 == 0)
            this.setBackground(stripeColor);
        else
            this.setBackground(Color.white);
        if(isSelected) {
            this.setBackground(selectionColor);
        }
        else
            this.setBorder(BorderFactory.createLineBorder(Color.WHITE));
        setHorizontalAlignment(JLabel.LEFT);
        // Each value must be an ImageIcon; its description becomes the cell text.
        ImageIcon icon = (ImageIcon)value;
        setText(icon.getDescription());
        setIcon(icon);
        return this;
    }
}
