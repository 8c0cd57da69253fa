package org.jivesoftware.ui.components.buttons;

import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JPopupMenu;

import org.jivesoftware.spark.ui.MenuButton;

/**
 * Builds the library's composite buttons.
 */
public final class ButtonFactory {

    private ButtonFactory() {
    }

    /**
     * Creates a button with a main part and a drop-down part that opens the given menu.
     *
     * @param popup the menu of the drop-down part.
     * @param size the preferred size of the button, or null.
     * @return the button.
     */
    public static MenuButton createMenuButton(JPopupMenu popup, Dimension size) {
        return new MenuButton(popup, size);
    }

    /**
     * Creates a button that draws a drop-down arrow and, when a menu is given, opens it under
     * itself when pressed.
     *
     * @param icon the icon, or null.
     * @param popup the menu, or null.
     * @return the button.
     */
    public static JButton createDropDownButton(Icon icon, final JPopupMenu popup) {
        final JButton button = new JButton(icon);
        DropDownButtonUI ui = new DropDownButtonUI();
        ui.setPaintArrow(true);
        button.setUI(ui);
        if (popup != null) {
            button.addMouseListener(new MouseAdapter() {
                @Override
                public void mousePressed(MouseEvent e) {
                    if (button.isEnabled()) {
                        popup.show(button, 0, button.getHeight());
                    }
                }
            });
        }
        return button;
    }
}
