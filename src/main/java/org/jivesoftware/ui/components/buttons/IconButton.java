package org.jivesoftware.ui.components.buttons;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Icon;
import javax.swing.JButton;

import org.jivesoftware.spark.core.util.GraphicUtils;

/**
 * Flat button showing an icon and/or a text: no background, and a border only while the mouse
 * is over the enabled button.
 */
public class IconButton extends JButton {

    /**
     * Creates a button with an icon only.
     *
     * @param icon the icon.
     */
    public IconButton(Icon icon) {
        this(null, icon);
    }

    /**
     * Creates a button with a text and an icon.
     *
     * @param text the text, or null.
     * @param icon the icon, or null.
     */
    public IconButton(String text, Icon icon) {
        super(text, icon);
        setContentAreaFilled(false);
        setBorderPainted(false);
        setFocusPainted(false);
        setCursor(GraphicUtils.HAND_CURSOR);
        addMouseListener(new MouseAdapter() {
            @Override
            public void mouseEntered(MouseEvent e) {
                if (isEnabled()) {
                    setBorderPainted(true);
                }
            }

            @Override
            public void mouseExited(MouseEvent e) {
                setBorderPainted(false);
            }
        });
    }
}
