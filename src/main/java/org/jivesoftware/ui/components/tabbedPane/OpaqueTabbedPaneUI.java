package org.jivesoftware.ui.components.tabbedPane;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

/**
 * Tab look for panes laid over a painted background: nothing behind the tabs or the content is
 * filled, so the background shows through; the selected tab gets a translucent white fill.
 */
public class OpaqueTabbedPaneUI extends CustomTabbedPaneUI {

    private static final Color SELECTED = new Color(255, 255, 255, 150);

    public static ComponentUI createUI(JComponent c) {
        return new OpaqueTabbedPaneUI();
    }

    @Override
    public void installUI(JComponent c) {
        super.installUI(c);
        c.setOpaque(false);
    }

    @Override
    protected Color getSelectedColor() {
        return SELECTED;
    }

    @Override
    public void update(Graphics g, JComponent c) {
        paint(g, c);
    }
}
