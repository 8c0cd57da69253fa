/*
 * A JButton whose every constructor calls decorate. decorate removes the border and turns off
 * border and content-area painting, so only the icon and text are drawn.
 */
package org.jivesoftware.ui.components.buttons;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;

/**
 * NoBorderButton is a JButton that doesn't paint it's border nor
 * contentArea.
 */
public class NoBorderButton extends JButton {
    public NoBorderButton() {
        super();
        decorate();
    }

    public NoBorderButton(Action a) {
        super(a);
        decorate();
    }

    public NoBorderButton(Icon icon) {
        super(icon);
        decorate();
    }

    public NoBorderButton(String text, ImageIcon icon) {
        super(text, icon);
        decorate();
    }

    public NoBorderButton(String text) {
        super(text);
        decorate();
    }

    private void decorate() {
        setBorder(null);
        setContentAreaFilled(false);
        setBorderPainted(false);
    }

    public void clear() {
    }

}
