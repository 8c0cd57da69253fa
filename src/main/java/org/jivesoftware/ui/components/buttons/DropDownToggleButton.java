package org.jivesoftware.ui.components.buttons;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;

import javax.swing.Icon;
import javax.swing.JPopupMenu;
import javax.swing.JToggleButton;

/**
 * Toggle button with an optional drop-down menu. The right-hand strip of the button (
 * {@link #getArrowSpace()} pixels wide) is the arrow area: pressing there opens the menu instead
 * of pressing the button. Elsewhere the button acts as a toggle button, or, when it is not a
 * toggle, as a push button that fires its action and stays unselected.
 */
public class DropDownToggleButton extends JToggleButton {

    /** The menu opens under the button, lined up with its left edge. */
    public static final int POPUP_BELOW = 0;

    /** The menu opens under the arrow area, lined up with the arrow's left edge. */
    public static final int POPUP_BELOW_ARROW = 1;

    /** Width of the arrow area, as wide as the arrow strip the button UIs highlight. */
    private static final int ARROW_SPACE = 16;

    private final JPopupMenu popup;

    private final boolean toggle;

    private int popupPosition = POPUP_BELOW;

    /**
     * Creates a toggle button.
     *
     * @param icon the icon.
     * @param rolloverIcon the icon under the mouse.
     * @param popup the drop-down menu, or null for none.
     * @param paintArrow whether the button draws an arrow (with a split line) in its arrow area.
     */
    public DropDownToggleButton(Icon icon, Icon rolloverIcon, JPopupMenu popup, boolean paintArrow) {
        this(null, icon, rolloverIcon, popup, paintArrow, true, null, true);
    }

    /**
     * Creates the button.
     *
     * @param selectedIcon the icon while selected, or null for the normal icon.
     * @param icon the icon.
     * @param rolloverIcon the icon under the mouse.
     * @param popup the drop-down menu, or null for none.
     * @param paintArrow whether the button draws an arrow (with a split line) in its arrow area.
     * @param toggle true for a toggle button, false for a push button that never stays selected.
     * @param wh the preferred width and height, or null.
     * @param rolloverEnabled whether the rollover icon is shown under the mouse.
     */
    public DropDownToggleButton(Icon selectedIcon, Icon icon, Icon rolloverIcon, JPopupMenu popup,
            boolean paintArrow, boolean toggle, int[] wh, boolean rolloverEnabled) {
        this.popup = popup;
        this.toggle = toggle;
        boolean arrow = paintArrow && popup != null;
        setIcon(arrow ? new IconWithArrow(icon, true, this, true) : icon);
        if (rolloverIcon != null) {
            setRolloverIcon(arrow ? new IconWithArrow(rolloverIcon, true, this, true) : rolloverIcon);
        }
        if (selectedIcon != null) {
            setSelectedIcon(arrow ? new IconWithArrow(selectedIcon, true, this, true) : selectedIcon);
        }
        setRolloverEnabled(rolloverEnabled);
        setFocusPainted(false);
        if (wh != null && wh.length >= 2) {
            setPreferredSize(new Dimension(wh[0], wh[1]));
        }
    }

    /**
     * Sets where the menu opens: {@link #POPUP_BELOW} or {@link #POPUP_BELOW_ARROW}.
     *
     * @param position the position.
     */
    public void setPopupPosition(int position) {
        this.popupPosition = position;
    }

    /**
     * Returns the drop-down menu.
     *
     * @return the menu, or null.
     */
    public JPopupMenu getPopup() {
        return popup;
    }

    /**
     * Returns the width of the arrow area at the right of the button.
     *
     * @return the width in pixels.
     */
    public int getArrowSpace() {
        return ARROW_SPACE;
    }

    private boolean isInArrowArea(MouseEvent e) {
        return popup != null && e.getX() >= getWidth() - getArrowSpace();
    }

    /**
     * Presses in the arrow area open the menu and never reach the button.
     */
    @Override
    protected void processMouseEvent(MouseEvent e) {
        if (isEnabled() && isInArrowArea(e)) {
            int id = e.getID();
            if (id == MouseEvent.MOUSE_PRESSED) {
                showPopup();
                e.consume();
                return;
            }
            if ((id == MouseEvent.MOUSE_RELEASED || id == MouseEvent.MOUSE_CLICKED) && !getModel().isPressed()) {
                e.consume();
                return;
            }
        }
        super.processMouseEvent(e);
    }

    private void showPopup() {
        if (popup.isVisible()) {
            popup.setVisible(false);
            return;
        }
        int x = popupPosition == POPUP_BELOW_ARROW ? getWidth() - getArrowSpace() : 0;
        popup.show(this, x, getHeight());
    }

    /**
     * A push button is unselected again before its listeners hear of the press.
     */
    @Override
    protected void fireActionPerformed(ActionEvent event) {
        if (!toggle && isSelected()) {
            setSelected(false);
        }
        super.fireActionPerformed(event);
    }
}
