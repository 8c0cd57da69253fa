package org.jivesoftware.ui.components.buttons;

import javax.swing.JButton;

import com.jidesoft.swing.OverlayableUtils;

/**
 * Button that can sit in a JIDE overlayable: whenever it repaints, the overlay components laid
 * over it repaint too, so they are not painted over.
 */
public class OverlayButton extends JButton {

    public OverlayButton(String text) {
        super(text);
    }

    @Override
    public void repaint(long tm, int x, int y, int width, int height) {
        super.repaint(tm, x, y, width, height);
        OverlayableUtils.repaintOverlayable(this);
    }
}
