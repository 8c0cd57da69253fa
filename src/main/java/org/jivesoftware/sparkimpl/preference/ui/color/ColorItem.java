/*
 * A clickable 40 by 40 swatch that paints itself in its color and, when clicked, applies that
 * color through the shared ChooseColor instance.
 */
package org.jivesoftware.sparkimpl.preference.ui.color;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;

import org.jivesoftware.spark.core.util.GraphicUtils;

public class ColorItem extends JLabel {
    public ColorItem(Color color, int index) {


        setBackground(color);
        setCursor(GraphicUtils.HAND_CURSOR);
        setOpaque(true);
        addMouseListener(new MouseAdapter() {
            public void mouseEntered(MouseEvent e) {

            }

            public void mouseClicked(MouseEvent e) {
                // Going through fireColorChanged means a click also clears any skin and saves the
                // color.
                ChooseColor.getInstance().fireColorChanged(color);
            }

            public void mouseExited(MouseEvent e) {
            }
        });
    }

    public void clear() {
    }

    /**
     * Width and height are fixed at 40 whatever the label's text or icon would need.
     */
    public Dimension getPreferredSize() {
        Dimension size = super.getPreferredSize();
        size.width = 40;
        size.height = 40;
        return size;

    }
}
