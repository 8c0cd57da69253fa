package org.jivesoftware.ui.components.popupmenu;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.border.Border;

/**
 * Border of the library's popup menus: it paints nothing and is not opaque; it only leaves room
 * around the items for the shadow the popup menu UI paints. A {@link ShadowPopupMenu} decides
 * its own insets through {@link ShadowPopupMenu#getPopupBorderInsets(Component)}; other popups
 * get the same default insets.
 */
public class InsetsBorder implements Border {

    public Insets getBorderInsets(Component c) {
        if (c instanceof ShadowPopupMenu) {
            return ((ShadowPopupMenu) c).getPopupBorderInsets(c);
        }
        // 16 px more width and 25 px more height; the 22 px bottom inset leaves room under the
        // last item.
        return new Insets(3, 8, 22, 8);
    }

    public boolean isBorderOpaque() {
        return false;
    }

    public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
    }
}
