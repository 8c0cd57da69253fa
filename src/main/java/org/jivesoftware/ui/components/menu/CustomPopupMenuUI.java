package org.jivesoftware.ui.components.menu;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.RenderingHints;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicPopupMenuUI;

/**
 * Popup menu look of the library: the menu is not opaque; the area inside the border insets is
 * filled white with a thin grey outline, and the inset area on the right and at the bottom gets
 * a soft shadow that fades out.
 */
public class CustomPopupMenuUI extends BasicPopupMenuUI {

    private static final Color OUTLINE = new Color(160, 160, 160);

    /** Darkness of the innermost shadow line; each line further out is lighter. */
    private static final int SHADOW_ALPHA = 60;

    /** Width of the shadow in pixels, at most the border inset on that side. */
    private static final int SHADOW_SIZE = 4;

    public static ComponentUI createUI(JComponent c) {
        return new CustomPopupMenuUI();
    }

    @Override
    public void installUI(JComponent c) {
        super.installUI(c);
        c.setOpaque(false);
    }

    @Override
    public void paint(Graphics g, JComponent c) {
        Insets insets = c.getInsets();
        int x = insets.left;
        int y = insets.top;
        int width = c.getWidth() - insets.left - insets.right;
        int height = c.getHeight() - insets.top - insets.bottom;
        if (width <= 0 || height <= 0) {
            return;
        }
        Graphics2D g2 = (Graphics2D) g.create();
        try {
            g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            int right = Math.min(SHADOW_SIZE, insets.right);
            int bottom = Math.min(SHADOW_SIZE, insets.bottom);
            for (int i = 1; i <= Math.max(right, bottom); i++) {
                g2.setColor(new Color(0, 0, 0, SHADOW_ALPHA * (SHADOW_SIZE - i + 1) / (SHADOW_SIZE + 1)));
                if (i <= right) {
                    g2.drawLine(x + width - 1 + i, y + i, x + width - 1 + i, y + height - 1 + Math.min(i, bottom));
                }
                if (i <= bottom) {
                    g2.drawLine(x + i, y + height - 1 + i, x + width - 1 + Math.min(i - 1, right), y + height - 1 + i);
                }
            }
            g2.setColor(Color.WHITE);
            g2.fillRect(x, y, width, height);
            g2.setColor(OUTLINE);
            g2.drawRect(x, y, width - 1, height - 1);
        } finally {
            g2.dispose();
        }
    }
}
