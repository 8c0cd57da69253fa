package org.jivesoftware.ui.components.popupmenu;

import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JPopupMenu;

/**
 * Borderless popup that holds a small panel of actions over an image (for example the action
 * row shown over an emoticon). It does not take the focus, so the component under it keeps it.
 */
public class EmoctionPopupMenu extends JPopupMenu {

    public EmoctionPopupMenu() {
        setBorder(BorderFactory.createEmptyBorder());
        setFocusable(false);
        setOpaque(false);
    }

    @Override
    public Insets getMargin() {
        return new Insets(0, 0, 0, 0);
    }
}
